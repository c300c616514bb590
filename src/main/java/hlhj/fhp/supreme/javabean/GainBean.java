/*
 * Reads the income totals as a code/msg envelope around one DataBean with three separate income
 * strings. The class has no total field and does no sums. A caller that wants the overall figure
 * must parse all three strings and add them, handling null for any that were never set.
 */
package hlhj.fhp.supreme.javabean;

/** Income totals (Urls.SELF_GAIN); each amount is a decimal string. */
public class GainBean {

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
         * Kept as Strings rather than numbers, so a value such as "12.50" keeps its written form,
         * trailing zero included, for display.
         */
        private String class_income;
        private String mark_income;
        private String reward_income;

        public String getClass_income() {
            return class_income;
        }

        public void setClass_income(String class_income) {
            this.class_income = class_income;
        }

        public String getMark_income() {
            return mark_income;
        }

        public void setMark_income(String mark_income) {
            this.mark_income = mark_income;
        }

        public String getReward_income() {
            return reward_income;
        }

        public void setReward_income(String reward_income) {
            this.reward_income = reward_income;
        }
    }
}
