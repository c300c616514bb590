// Stand-in for Alipay's PayTask: no payment service here; every payment answers unpaid ("6001", cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Not final: a test that needs a paid answer ("9000") uses its own subclass or shadow. */
public class PayTask {
    protected final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once, unpaid: resultStatus "6001" with empty result and a memo saying why. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "no payment service here; not paid");
        return answer;
    }
}
