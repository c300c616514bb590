/*
 * Reads the reply to an article submission: a code/msg envelope whose DataBean carries only the
 * new article's id.
 */
package hlhj.fhp.supreme.javabean;

/** The article created by Urls.ADD_ARTICLE. */
public class CommitBean {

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
     * data is null when it was never set, so reading getData().getId() needs a null check first;
     * an unset id reads 0.
     */
    public static class DataBean {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
