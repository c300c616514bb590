/*
 * Carries the promotion summary as a code/msg envelope around one DataBean holding a friend_code,
 * two sums and a str list of strings. Every value arrives as a string, so totals are shown as
 * given unless a caller parses them. data and str are null until set.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Promotion summary (Urls.MY_EXTENSION). */
public class ExtensionBean {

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

    public static class DataBean {

        private String friend_code;
        /**
         * order_sum and marketing_sum are independent Strings, and nothing here recomputes either
         * one from other fields.
         */
        private String order_sum;
        private String marketing_sum;
        /**
         * str is a list of plain strings with no structure of its own, and setStr keeps the
         * caller's list reference rather than a copy.
         */
        private List<String> str;

        public String getFriend_code() {
            return friend_code;
        }

        public void setFriend_code(String friend_code) {
            this.friend_code = friend_code;
        }

        public String getOrder_sum() {
            return order_sum;
        }

        public void setOrder_sum(String order_sum) {
            this.order_sum = order_sum;
        }

        public String getMarketing_sum() {
            return marketing_sum;
        }

        public void setMarketing_sum(String marketing_sum) {
            this.marketing_sum = marketing_sum;
        }

        public List<String> getStr() {
            return str;
        }

        public void setStr(List<String> str) {
            this.str = str;
        }
    }
}
