/*
 * Lists shipping addresses as a code/msg envelope around DataBean rows. Each row is split into
 * name, mobile, province, city, area and street address, plus an int is_def. The class builds no
 * combined address line, so a caller shows or joins the parts itself and checks each for null.
 * Nothing ensures that only one row has a non-zero is_def; a caller that needs a single default
 * has to pick one itself.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Shipping addresses (Urls.ADDRES_LIST). */
public class LocationBean {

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
        private String name;
        /**
         * mobile is a String, so its digits and any leading zeros survive as given.
         */
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * is_def is an int, not a boolean, so tests on it compare numbers; an unset value reads 0.
         */
        private int is_def;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getIs_def() {
            return is_def;
        }

        public void setIs_def(int is_def) {
            this.is_def = is_def;
        }
    }
}
