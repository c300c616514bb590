package hlhj.fhp.supreme.activitys;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Test only: WeChat's API as with no WeChat app installed (every call answers false, nothing is sent
 * or paid), keeping the last PayReq a screen sent and whether its API object had registered the app.
 */
@Implements(value = WXAPIFactory.class, isInAndroidSdk = false)
public class ShadowWxApi {
    static PayReq sent;
    static boolean sentRegistered;

    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        boolean[] registered = {false};
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (api, method, args) -> {
            if (method.getName().equals("registerApp")) registered[0] = true;
            if (method.getName().equals("sendReq")) {
                sent = (PayReq) args[0];
                sentRegistered = registered[0];
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
        });
    }
}
