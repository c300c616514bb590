/*
 * Holds the teacher's course list as a code/msg envelope around DataBean rows. Each row keeps
 * display fields (title and img), a price in money, and two bare int codes, type and status, which
 * the class neither checks nor names. Fields are written only through setters or deserialization,
 * and nothing is computed.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** The teacher's published courses (Urls.COVER_LIST). */
public class CoverListBean {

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

    /**
     * A row has no id field, so a caller that must act on one course cannot key it from this data
     * alone.
     */
    public static class DataBean {

        private String title;
        private String img;
        private int type;
        /**
         * money stays a String, so summing or comparing prices needs parsing first.
         */
        private String money;
        private int status;
        /**
         * create_time is a String here, unlike the long in CollocationBean, so date code must
         * parse text rather than a number.
         */
        private String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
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
