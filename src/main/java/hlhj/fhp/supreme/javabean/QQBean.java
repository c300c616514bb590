package hlhj.fhp.supreme.javabean;

/** The QQ sign-in user exported by the share SDK. */
public class QQBean {

    private String userID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
