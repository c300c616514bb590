/*
 * Holds a text-list response: an envelope with code and message, and a list of DataBean rows, each
 * with an int id and a post_title string. A row holds only these two values and nothing else of a
 * text.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Text titles of one category (Urls.TEXT). */
public class TextBean {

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
        /**
         * post_title keeps the snake_case form in the field name and in its getter and setter
         * names.
         */
        private String post_title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }
    }
}
