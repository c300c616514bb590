/*
 * Holds the response for one order as three levels: an envelope with an int status code and a
 * message, a DataBean with the order number, status, prices and count, and two nested beans for
 * the goods and the delivery address. The types only store and return values, with no validation,
 * conversion or copying. Nothing here checks code, so data can be null whatever code holds. The
 * nested beans are static, so each can be built and filled without an outer instance.
 */
package hlhj.fhp.supreme.javabean;

/** One order (Urls.ORDER_DETAIL). */
public class OrderDetailBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs or a response fills it, and getData returns it as is, so a chain
     * such as getData().getGoods().getTitle() needs a null check at each level.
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

        private String order_sn;
        /**
         * Kept as a raw int with no values defined or checked here, so any number the response
         * carries is stored.
         */
        private int shoping_status;
        /**
         * Money and score stay strings, so any formatting they arrive with is kept and this class
         * does no arithmetic or rounding.
         */
        private String money;
        private String score;
        /**
         * Reads 0 when never set, which cannot be told apart from a real count of zero.
         */
        private int number;
        private GoodsBean goods;
        private AddressBean address;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public int getShoping_status() {
            return shoping_status;
        }

        public void setShoping_status(int shoping_status) {
            this.shoping_status = shoping_status;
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

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        /**
         * All three goods fields are plain strings with no format check, and any of them may be
         * null.
         */
        public static class GoodsBean {

            private String title;
            private String img;
            private String author;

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

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }
        }

        /**
         * The address comes split into parts that this class never joins, so a display line must
         * be built by the caller and any part may be null.
         */
        public static class AddressBean {

            private String name;
            private String mobile;
            private String province;
            private String city;
            private String area;
            private String address;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
