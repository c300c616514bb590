/*
 * Holds a spending-history response: an envelope with code and message, and a list of DataBean
 * entries with id, goods, type, money and creation time. Every value is stored and returned
 * unchanged, and the list is handed back as the same reference.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Spending history of one type (Urls.SPEND_HIS). */
public class SpendHisBean {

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
         * id is a String here, unlike the int ids in OrderListBean, SearchBean and TextBean, so it
         * must be compared with equals.
         */
        private String id;
        private String goods;
        /**
         * type is also a String, and this class does no filtering by it.
         */
        private String type;
        private String money;
        /**
         * A long that reads 0 when the entry omits it.
         */
        private long create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
