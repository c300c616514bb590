/*
 * Holds one viewpoint's full record: a code/msg envelope around a DataBean with the text fields
 * title, desc, content, src and img and four ints: agree, comment, is_agree and is_favorite. The
 * setters are independent of each other. A caller that updates the view locally after a tap must
 * change each affected field itself, because nothing here keeps agree and is_agree, or any two
 * fields, in step.
 */
package hlhj.fhp.supreme.javabean;

/** One viewpoint (Urls.OPTIN_DETAIL). */
public class OptionDetailBean {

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
        private String desc;
        /**
         * content and desc are separate strings. The class derives neither from the other, and any
         * markup in content reaches the caller unchanged.
         */
        private String content;
        private String src;
        private String img;
        private int agree;
        private int comment;
        /**
         * is_agree and is_favorite are ints rather than booleans, and an unset value reads 0, the
         * same as a received 0.
         */
        private int is_agree;
        private int is_favorite;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getAgree() {
            return agree;
        }

        public void setAgree(int agree) {
            this.agree = agree;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getIs_agree() {
            return is_agree;
        }

        public void setIs_agree(int is_agree) {
            this.is_agree = is_agree;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }
    }
}
