/*
 * Holds one course reply: a code, a message and a data object with the course's text, source,
 * price, level and teacher fields, plus prev and next objects and a level_brother list. prev and
 * next each carry only an id, and each level_brother entry pairs an id with a money string. Every
 * class here only stores and returns values.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** One course (Urls.CLASS_DETAIL). */
public class ClassDetailBean {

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

        private int id;
        private String title;
        private String desc;
        private String src;
        /**
         * Prices are strings here, in level_price and in LevelBrotherBean.money, so parse them
         * before comparing or adding.
         */
        private String money;
        /**
         * is_auth is an int flag stored as given; no value is interpreted in this class.
         */
        private int is_auth;
        private String level_name;
        private String level_price;
        private String teacher_num;
        private String teacher_name;
        private String teacher_img;
        private String teacher_des;
        /**
         * prev and next stay null until set, so read their ids only after a null check.
         */
        private PrevBean prev;
        private NextBean next;
        /**
         * level_brother stays null until setLevel_brother is called.
         */
        private List<LevelBrotherBean> level_brother;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(int is_auth) {
            this.is_auth = is_auth;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getLevel_price() {
            return level_price;
        }

        public void setLevel_price(String level_price) {
            this.level_price = level_price;
        }

        public String getTeacher_num() {
            return teacher_num;
        }

        public void setTeacher_num(String teacher_num) {
            this.teacher_num = teacher_num;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_img() {
            return teacher_img;
        }

        public void setTeacher_img(String teacher_img) {
            this.teacher_img = teacher_img;
        }

        public String getTeacher_des() {
            return teacher_des;
        }

        public void setTeacher_des(String teacher_des) {
            this.teacher_des = teacher_des;
        }

        public PrevBean getPrev() {
            return prev;
        }

        public void setPrev(PrevBean prev) {
            this.prev = prev;
        }

        public NextBean getNext() {
            return next;
        }

        public void setNext(NextBean next) {
            this.next = next;
        }

        public List<LevelBrotherBean> getLevel_brother() {
            return level_brother;
        }

        public void setLevel_brother(List<LevelBrotherBean> level_brother) {
            this.level_brother = level_brother;
        }

        /**
         * PrevBean holds a single int id, which defaults to 0 if it is never set.
         */
        public static class PrevBean {

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * NextBean has the same shape as PrevBean but is a separate type, so the two cannot be
         * used in place of each other.
         */
        public static class NextBean {

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Each level_brother entry holds an int id and a money string.
         */
        public static class LevelBrotherBean {

            private int id;
            private String money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
