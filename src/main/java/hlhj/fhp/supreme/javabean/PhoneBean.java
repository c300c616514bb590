/*
 * Holds a Gson-mapped reply with an int code, a message string and a nested DataBean of string and
 * string-list values. Each field maps to the JSON key of the same name except classX. The getters
 * and setters only read and write the fields.
 */
package hlhj.fhp.supreme.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneBean {

    /**
     * Stays 0 when the JSON has no code key; msg and data stay null in the same case.
     */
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

    /**
     * Static, so it can be created on its own without an enclosing PhoneBean.
     */
    public static class DataBean {

        /**
         * The JSON key is a Java keyword and cannot be a field name, so the annotation binds it to
         * classX, and the accessors use that name.
         */
        @SerializedName("class")
        private String classX;
        /**
         * The fields below have no annotation, so each name, including its underscores and
         * spelling, must equal its JSON key, or that value stays null.
         */
        private String mobile;
        private String member;
        private String prompt;
        private String agreement;
        private String autourl;
        private String risk_trip;
        private String book_des;
        private String viewpoint_des;
        private String breakup_des;
        private String breakup;
        private String five_breakup;
        private String ten_breakup;

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public String getBreakup_des() {
            return breakup_des;
        }

        public void setBreakup_des(String breakup_des) {
            this.breakup_des = breakup_des;
        }

        public String getViewpoint_des() {
            return viewpoint_des;
        }

        public void setViewpoint_des(String viewpoint_des) {
            this.viewpoint_des = viewpoint_des;
        }

        public String getBook_des() {
            return book_des;
        }

        public void setBook_des(String book_des) {
            this.book_des = book_des;
        }

        public List<String> getAppoint_type() {
            return appoint_type;
        }

        public void setAppoint_type(List<String> appoint_type) {
            this.appoint_type = appoint_type;
        }

        /**
         * Declared after its accessors; field position has no effect on the Gson mapping or on the
         * accessors.
         */
        private List<String> appoint_type;
        /**
         * No annotation maps this field, so renaming it also changes the JSON key it reads.
         */
        private String gorup_prompt;

        public String getGorup_prompt() {
            return gorup_prompt;
        }

        public void setGorup_prompt(String gorup_prompt) {
            this.gorup_prompt = gorup_prompt;
        }

        public String getMember() {
            return member;
        }

        public String getBreakup() {
            return breakup;
        }

        public void setBreakup(String breakup) {
            this.breakup = breakup;
        }

        public String getFive_breakup() {
            return five_breakup;
        }

        public void setFive_breakup(String five_breakup) {
            this.five_breakup = five_breakup;
        }

        public String getTen_breakup() {
            return ten_breakup;
        }

        public void setTen_breakup(String ten_breakup) {
            this.ten_breakup = ten_breakup;
        }

        public void setMember(String member) {
            this.member = member;
        }


        public String getAutourl() {
            return autourl;
        }

        public void setAutourl(String autourl) {
            this.autourl = autourl;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getRisk_trip() {
            return risk_trip;
        }

        public void setRisk_trip(String risk_trip) {
            this.risk_trip = risk_trip;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<String> getType() {
            return type;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        /**
         * Holds the list as Gson builds it: a missing key leaves null, and an empty JSON array
         * gives an empty list.
         */
        private List<String> type;
    }
}
