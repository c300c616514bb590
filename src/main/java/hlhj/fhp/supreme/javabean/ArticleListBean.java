/*
 * Holds a reply that lists articles: a code, a message and a list of entries, each with ids,
 * title, description, image and creation time as strings. The accessors only store and return
 * values.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Jiepan articles of a category (Urls.JIEPAN_ARTICLE). */
public class ArticleListBean {

    private int code;
    private String msg;
    /**
     * data stays null until setData is called, so callers must handle both null and an empty list.
     */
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
         * All three ids are strings here, unlike the int ids in BankListBean, so compare them with
         * equals.
         */
        private String id;
        private String room_id;
        private String cat_id;
        private String title;
        private String des;
        private String img;
        /**
         * create_time is kept as a raw string; this class does no date parsing.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
