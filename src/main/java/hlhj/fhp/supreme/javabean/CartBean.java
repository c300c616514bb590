/*
 * Holds a cart reply: a code, a message and a list of items with id, title, image, money, score
 * and quantity. Only the item type implements Serializable, so items can be serialized but the
 * reply wrapper cannot.
 */
package hlhj.fhp.supreme.javabean;

import java.io.Serializable;
import java.util.List;

/** Cart items (Urls.CART); items also travel to ConfirmOrderAty as a Serializable list. */
public class CartBean {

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

    public static class DataBean implements Serializable {

        /**
         * A fixed version id keeps serialized items readable after compatible field changes;
         * changing the id makes older serialized items unreadable.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String title;
        private String img;
        /**
         * money and score are strings, so any arithmetic on them needs parsing by the caller.
         */
        private String money;
        private String score;
        /**
         * number is the item quantity, an int that defaults to 0.
         */
        private int number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
