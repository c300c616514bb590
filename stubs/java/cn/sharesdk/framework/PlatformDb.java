// Stand-in for ShareSDK's PlatformDb: the signed-in user of one platform, exported as JSON.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformDb {
    private final Map<String, String> data = new LinkedHashMap<>();

    PlatformDb(String userId, String nickname) {
        data.put("userID", userId);
        data.put("nickname", nickname);
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return data.get(key);
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }

    /** The user's fields as one JSON object, e.g. {"userID":…,"nickname":…,"openid":…}. */
    public String exportData() {
        return new JSONObject(data).toString();
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(data);
    }
}
