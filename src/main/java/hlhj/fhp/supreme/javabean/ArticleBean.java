/*
 * Holds an article reply as a code, a message and a data object with title and content strings,
 * read and written through plain getters and setters.
 */
package hlhj.fhp.supreme.javabean;

/** One jiepan article (Urls.ARTICLE_DETAIL). */
public class ArticleBean {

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

        private String title;
        /**
         * content is stored exactly as set; nothing here parses or escapes it.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
