/*
 * Holds the current-user response: an envelope with code and message, and a DataBean with the
 * profile, account values and bound-account flags. Only DataBean implements Serializable, so the
 * profile can be written out on its own while the envelope cannot be serialized. The fields are
 * plain values with no validation: strings may be null and ints read 0 when unset.
 */
package hlhj.fhp.supreme.javabean;

import java.io.Serializable;

/** The current user (Urls.userInfo); DataBean is stored by SPHelper.saveUser. */
public class UserInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization writes every non-transient field, so each field added here goes into the
     * stored profile, and each field's type must itself be serializable; every current field is a
     * String or an int.
     */
    public static class DataBean implements Serializable {

        /**
         * Fixed at 1L, so adding or removing fields keeps earlier stored data readable, with the
         * new fields read as 0 or null. Changing a field's type breaks reading of data written
         * before the change.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String user_nickname;
        private String avatar;
        private String mobile;
        /**
         * sex is an int with no mapping defined here, and it reads 0 both when unset and when the
         * response sends 0.
         */
        private int sex;
        private String birthday;
        private String user_type;
        private String end_time;
        /**
         * balance and score are Strings, so they reach the screen as received and must be parsed
         * before any sum or comparison.
         */
        private String balance;
        private String score;
        /**
         * is_wx, is_qq and is_wb are ints rather than booleans, and this class gives no meaning to
         * their values.
         */
        private int is_wx;
        private int is_qq;
        private int is_wb;
        private String wx_name;
        /**
         * hx_user_name and hx_user_pass are plain Strings and go into the serialized DataBean
         * along with every other field.
         */
        private String hx_user_name;
        private String hx_user_pass;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getIs_wx() {
            return is_wx;
        }

        public void setIs_wx(int is_wx) {
            this.is_wx = is_wx;
        }

        public int getIs_qq() {
            return is_qq;
        }

        public void setIs_qq(int is_qq) {
            this.is_qq = is_qq;
        }

        public int getIs_wb() {
            return is_wb;
        }

        public void setIs_wb(int is_wb) {
            this.is_wb = is_wb;
        }

        public String getWx_name() {
            return wx_name;
        }

        public void setWx_name(String wx_name) {
            this.wx_name = wx_name;
        }

        public String getHx_user_name() {
            return hx_user_name;
        }

        public void setHx_user_name(String hx_user_name) {
            this.hx_user_name = hx_user_name;
        }

        public String getHx_user_pass() {
            return hx_user_pass;
        }

        public void setHx_user_pass(String hx_user_pass) {
            this.hx_user_pass = hx_user_pass;
        }
    }
}
