/*
 * Carries the favourites list as a code/msg envelope around a list of DataBean rows, one per saved
 * item. Each row pairs its own id with object_id and type, so a caller has two ids to choose from
 * when it opens or removes an entry. The accessors only read and write fields: int and long fields
 * read 0 and object fields read null when nothing has set them.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** The user's favourites (Urls.COLLOCTION). */
public class CollocationBean {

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
         * object_id is a separate field from id, and the code keeps no link between them; type
         * below is a bare int whose values are left to callers.
         */
        private int object_id;
        private int type;
        private String title;
        private String cat_name;
        private String img;
        /**
         * create_time is a long here, while OptionBean, CoverListBean and GetCashHisBean keep
         * create_time as a String, so date formatting cannot be shared without a conversion.
         */
        private long create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getObject_id() {
            return object_id;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
