/*
 * Holds a reply that lists bank cards: a code, a message and a list of entries, each with an int
 * id, a bank name and an id_card string.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** The user's bank cards (Urls.BANK). */
public class BankListBean {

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
         * id defaults to 0 when it is never set.
         */
        private int id;
        private String bank_name;
        /**
         * id_card is kept as a string, so leading zeros and letters are preserved.
         */
        private String id_card;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }
    }
}
