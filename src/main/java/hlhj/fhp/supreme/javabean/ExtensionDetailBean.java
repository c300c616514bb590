/*
 * Models the detail of one referred user: a code/msg envelope whose DataBean holds a single
 * UserBean and a list of OrderBean rows. The user and the orders are separate fields with no
 * shared key, so the caller treats every order in the list as belonging to that one user. Amounts
 * are Strings and create_time is a long. Every object or list field is null until set.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** One referred user and their orders (Urls.EXTENSION_DETAIL). */
public class ExtensionDetailBean {

    private int code;
    private String msg;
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

        /**
         * user is one object, not a list. A null user alongside a non-null order list is possible,
         * since nothing here ties the two together.
         */
        private UserBean user;
        private List<OrderBean> order;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        /**
         * Carries both name and user_nickname as separate strings. The class picks neither as the
         * display name, so callers must choose one and fall back if it is null.
         */
        public static class UserBean {

            private String name;
            private String user_nickname;
            private long create_time;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public void setUser_nickname(String user_nickname) {
                this.user_nickname = user_nickname;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }
        }

        /**
         * An order row identified by order_sn, which is a String rather than a number; keep it as
         * text so its exact characters survive.
         */
        public static class OrderBean {

            private String order_sn;
            private String money;
            /**
             * omoney sits beside money as a second String amount, and the class does not relate or
             * compare the two.
             */
            private String omoney;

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

            public String getOmoney() {
                return omoney;
            }

            public void setOmoney(String omoney) {
                this.omoney = omoney;
            }
        }
    }
}
