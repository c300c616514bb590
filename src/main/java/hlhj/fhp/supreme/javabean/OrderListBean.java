/*
 * Holds a response carrying a list of orders: an envelope with code and message, and a list of
 * DataBean rows, each with an id, type, title, image, money, score, status and creation time. The
 * classes only store and hand back values. getData returns the same list reference the setter
 * stored, not a copy, so changes made through it show in the bean.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Orders of one status (Urls.ORDER_LIST). */
public class OrderListBean {

    private int code;
    private String msg;
    /**
     * An empty list and an absent one differ: the first gives size 0 and the second is null.
     */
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

        private int id;
        /**
         * type is a String here, while SearchBean holds type as an int, so comparisons must use
         * equals rather than ==.
         */
        private String type;
        private String title;
        private String img;
        private String money;
        private String score;
        private int shoping_status;
        /**
         * A long, so values beyond the int range fit; this class sets no unit for it.
         */
        private long create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getShoping_status() {
            return shoping_status;
        }

        public void setShoping_status(int shoping_status) {
            this.shoping_status = shoping_status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
