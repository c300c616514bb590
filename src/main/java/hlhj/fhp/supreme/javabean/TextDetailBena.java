/*
 * Holds the response for one text: an envelope with code and message, and a DataBean whose single
 * field post_content holds the text. The class neither parses nor escapes the content, returning
 * the string exactly as stored, or null if it was never set.
 */
package hlhj.fhp.supreme.javabean;

/** One text (Urls.TEXT_DETAIL). */
public class TextDetailBena {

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

        private String post_content;

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }
    }
}
