/*
 * Holds a course-catalogue reply: a code, a message and a list of categories, each with a name, a
 * list of levels, a list of courses and a view type. Categories implement MultiItemEntity, so a
 * multi-type list adapter can render them. getItemType returns the type field, which setType can
 * change at any time.
 */
package hlhj.fhp.supreme.javabean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Course categories with their levels and courses (Urls.CLASS_LIST). */
public class ClassListBean {

    private int code;
    private String msg;
    private List<DataBeanX> data;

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

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DataBeanX implements MultiItemEntity {

        private int id;
        private String name;
        /**
         * level and data are separate lists; nothing here groups courses under their level.
         */
        private List<LevelBean> level;
        private List<DataBean> data;
        /**
         * type defaults to 0 until it is set, so all categories share one view type unless callers
         * assign different types.
         */
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<LevelBean> getLevel() {
            return level;
        }

        public void setLevel(List<LevelBean> level) {
            this.level = level;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The multi-type adapter chooses the item layout from this value, so it must match a type
         * registered with that adapter.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public static class LevelBean {

            private int id;
            private String title;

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
        }

        public static class DataBean {

            private int id;
            /**
             * level_id is an int and is stored as given; no lookup into the level list happens
             * here.
             */
            private int level_id;
            private String title;
            private String img;
            /**
             * money and create_time are left as unparsed strings.
             */
            private String money;
            private String create_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getLevel_id() {
                return level_id;
            }

            public void setLevel_id(int level_id) {
                this.level_id = level_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
