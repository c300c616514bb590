/*
 * Models the comment list response: a code/msg envelope around a DataBean that splits comments
 * into a hot list and a new list, and each comment holds a son list of replies. The imported
 * SerializedName annotation is Gson's, and it maps the JSON key "new", which Java reserves as a
 * keyword, onto the field newX. HotBean and NewBean have the same fields, and so do their reply
 * types SonBeanX and SonBean. They are still distinct classes, so code that renders both lists
 * must handle each type separately. Every list field is null until set, and the accessors add no
 * checks.
 */
package hlhj.fhp.supreme.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Hot and new comments with their replies (Urls.commentList). */
public class CommentBean {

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
     * Nothing here relates or deduplicates the hot and new lists, so a caller that shows both
     * decides what to do with an id found in each.
     */
    public static class DataBean {

        private List<HotBean> hot;
        /**
         * Without this annotation Gson would look for a key named "newX", and the new list would
         * stay null after parsing. Renaming the field is therefore fine only while the annotation
         * keeps the key "new".
         */
        @SerializedName("new")
        private List<NewBean> newX;

        public List<HotBean> getHot() {
            return hot;
        }

        public void setHot(List<HotBean> hot) {
            this.hot = hot;
        }

        public List<NewBean> getNewX() {
            return newX;
        }

        public void setNewX(List<NewBean> newX) {
            this.newX = newX;
        }

        /**
         * A top-level comment in the hot list. Its replies sit inside son rather than as separate
         * entries, so the size of the hot list counts only top-level comments.
         */
        public static class HotBean {

            private int id;
            private String full_name;
            private String avatar;
            private String content;
            private long create_time;
            /**
             * son is null, not empty, when it was never set, so a reply view must guard before
             * iterating.
             */
            private List<SonBeanX> son;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public List<SonBeanX> getSon() {
                return son;
            }

            public void setSon(List<SonBeanX> son) {
                this.son = son;
            }

            /**
             * A reply under a hot comment. Unlike its parent it has no avatar field, so reply rows
             * cannot show an avatar from this data.
             */
            public static class SonBeanX {

                private int id;
                private String full_name;
                private String content;
                private long create_time;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getFull_name() {
                    return full_name;
                }

                public void setFull_name(String full_name) {
                    this.full_name = full_name;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }
            }
        }

        /**
         * Same shape as HotBean but a separate type, so a HotBean can't be passed where a NewBean
         * is expected. A field added to one class must be mirrored in the other to keep both lists
         * rendering alike.
         */
        public static class NewBean {

            private int id;
            private String full_name;
            private String avatar;
            private String content;
            private long create_time;
            private List<SonBean> son;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public List<SonBean> getSon() {
                return son;
            }

            public void setSon(List<SonBean> son) {
                this.son = son;
            }

            /**
             * Reply type for the new list, field for field the same as SonBeanX and likewise
             * without an avatar.
             */
            public static class SonBean {

                private int id;
                private String full_name;
                private String content;
                private long create_time;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getFull_name() {
                    return full_name;
                }

                public void setFull_name(String full_name) {
                    this.full_name = full_name;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public long getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(long create_time) {
                    this.create_time = create_time;
                }
            }
        }
    }
}
