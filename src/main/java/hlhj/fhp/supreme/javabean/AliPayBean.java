/*
 * Holds a payment reply: an int code, a message, and a data object carrying the pay_data and
 * share_url strings, all through plain getters and setters.
 */
package hlhj.fhp.supreme.javabean;

/** Alipay order parameters returned by the payment paths. */
public class AliPayBean {

    private int code;
    private String msg;
    /**
     * data stays null until setData is called, so callers must check it before reading pay_data.
     */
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

        private String pay_data;
        private String share_url;

        public String getPay_data() {
            return pay_data;
        }

        public void setPay_data(String pay_data) {
            this.pay_data = pay_data;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
