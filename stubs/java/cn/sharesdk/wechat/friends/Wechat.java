// Stand-in for ShareSDK's WeChat platform: a local user whose WeChat openid is its user id.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
        getDb().put("openid", getDb().getUserId());
    }
}
