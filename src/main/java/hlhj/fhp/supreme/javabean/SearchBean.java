/*
 * Holds a search response: an envelope with code and message, and a mixed list of DataBean hits,
 * each with an id, type, title, money and creation time. Books and courses share one row type and
 * are told apart only by the int type field.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Books (type 1) and courses (type 2) matching the keywords (Urls.SEARCH). */
public class SearchBean {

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

        private int id;
        /**
         * Nothing restricts type to a set of values: any number is stored as is, and a missing one
         * reads 0.
         */
        private int type;
        private String title;
        private String money;
        /**
         * create_time is a String in this bean, while OrderListBean, ReadHisBean, SignListBean and
         * SpendHisBean hold it as a long, so code shared between them needs a conversion.
         */
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
