/*
 * Holds system messages as a code/msg envelope around DataBean rows of title, des, an int status
 * and a long create_time. The class keeps status as a bare int, and setStatus changes only this
 * local object; nothing here sends the change anywhere.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** System messages (Urls.MESSAGE_LIST). */
public class MessageListBean {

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

        private String title;
        private String des;
        private int status;
        /**
         * create_time is a long, and formatting it is left to callers.
         */
        private long create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
