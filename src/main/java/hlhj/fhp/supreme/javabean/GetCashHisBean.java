/*
 * Lists past withdrawals as a code/msg envelope around DataBean rows of money, status and
 * create_time. Every row field is a String, status included, so comparisons need equals rather
 * than ==. Dates arrive as text, to be parsed or shown directly.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Withdrawal history (Urls.GETCASHHIS). */
public class GetCashHisBean {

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

        private String money;
        /**
         * status is a String here, while IsTeacherBean, CoverListBean and MessageListBean keep
         * status as an int, so shared status-handling code can't take both without a conversion.
         */
        private String status;
        private String create_time;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
