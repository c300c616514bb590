/*
 * Holds the list of referred users as a code/msg envelope around DataBean rows of id, avatar, name
 * and user_nickname. Each row's id is the only key a caller has for asking about one user in more
 * detail; the class itself does no lookup.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Users referred by the current user (Urls.EXTENSION_LIST). */
public class ExtensionListBean {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * id reads 0 when it is absent, which a caller can't tell apart from a real 0.
         */
        private int id;
        private String avatar;
        private String name;
        /**
         * Both name and user_nickname are kept, and choosing which one to show is up to the
         * caller.
         */
        private String user_nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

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
    }
}
