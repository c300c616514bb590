/*
 * Holds a reading-history response: an envelope with code and message, and a list of DataBean
 * entries. Each entry names a book by rid and carries its title, description, image, sort value,
 * money and creation time. The beans only store and return values and do no ordering or filtering
 * of the entries.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Reading history in a time range (Urls.READHIS). */
public class ReadHisBean {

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
         * rid is an int that reads 0 when the response omits it, so 0 cannot mark a real entry
         * apart from a missing one.
         */
        private int rid;
        private String title;
        private String desc;
        private String img;
        private int sort;
        /**
         * money is a String, so turning it into a number is the caller's job, and that parse can
         * fail on non-numeric text.
         */
        private String money;
        /**
         * A long that reads 0 when absent, so a zero time means a missing value as well as a
         * literal zero.
         */
        private long create_time;

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
