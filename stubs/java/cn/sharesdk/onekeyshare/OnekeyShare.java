// Stand-in for ShareSDK's OnekeyShare: no share service here; show() sends nothing and completes at once.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private final Map<String, String> params = new LinkedHashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Logs what would be shared and answers onComplete as if shared to WeChat. */
    public void show(Context context) {
        // Unlike OnekeyShare, which shows a panel of platforms for the user to pick from, nothing
        // is shown here, and the callback never receives onCancel or onError.
        Log.i("OnekeyShare", "share not sent (no share service here): " + params);
        if (callback != null) {
            callback.onComplete(ShareSDK.getPlatform(Wechat.NAME), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
