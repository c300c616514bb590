/*
 * Holds a response describing one book: an envelope with code and message, a DataBean with a
 * title, a description and a list of lessons, and a LessonBean for each lesson with an id, a sort
 * value and a source string. Values pass through unchanged. The lesson list keeps whatever order
 * it was filled in, because nothing here sorts it.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** One book and its lessons (Urls.READDETAIL). */
public class ReadDetailBean {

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
         * The setter and getter pass the same list reference in and out, and it is null if never
         * set.
         */
        private List<LessonBean> lesson;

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

        public List<LessonBean> getLesson() {
            return lesson;
        }

        public void setLesson(List<LessonBean> lesson) {
            this.lesson = lesson;
        }

        public static class LessonBean {

            private int id;
            /**
             * sort is only stored and nothing in this class orders lessons by it, so a caller that
             * wants that order must sort the list itself.
             */
            private int sort;
            private String src;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }
        }
    }
}
