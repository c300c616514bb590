package hlhj.fhp.supreme.javabean;

/** The WeChat sign-in user exported by the share SDK. */
public class WxBean {

    private String openid;
    private String nickname;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
