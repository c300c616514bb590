/*
 * Holds a response listing unpaid orders: an envelope with code and message, and a list of
 * DataBean rows, each with an order number and an amount. Both values are strings, and the list is
 * returned as the same reference the setter stored.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Unpaid group orders (Urls.UNPAY_GROUP). */
public class UnPayBean {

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
         * order_sn is a String, so leading zeros and non-digit characters survive, which an int
         * field would not allow.
         */
        private String order_sn;
        /**
         * money stays text, and no currency or decimal format is enforced.
         */
        private String money;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
