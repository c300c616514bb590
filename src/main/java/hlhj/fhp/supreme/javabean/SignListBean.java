/*
 * Holds a sign-in list response: an envelope with code and message, and a list of DataBean rows
 * whose only field is a long create_time. The list keeps the order it was filled in, since this
 * class neither sorts nor checks it.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Sign-ins in a time range, newest first (Urls.SIGNList). */
public class SignListBean {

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
         * Reads 0 if the row carries no time.
         */
        private long create_time;

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
