/*
 * Holds the category tree a teacher chooses from: a code/msg envelope wraps one DataBean, whose
 * cat list holds CatBean entries, and each CatBean carries its own LevelBean list. A caller walks
 * getData(), then getCat(), then each getLevel() to build a two-step choice. It must null-check at
 * every step, because each object and list field stays null until a setter or the deserializer
 * fills it. Every member is a plain accessor, with no validation, copying or derived values.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Course categories and levels a teacher can publish under (Urls.COVER_TYPE_LIST). */
public class ClassTypeBean {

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

        /**
         * reward_rate is kept as a String, so any arithmetic on the rate needs the caller to parse
         * it first.
         */
        private String reward_rate;
        private List<CatBean> cat;

        public String getReward_rate() {
            return reward_rate;
        }

        public void setReward_rate(String reward_rate) {
            this.reward_rate = reward_rate;
        }

        public List<CatBean> getCat() {
            return cat;
        }

        public void setCat(List<CatBean> cat) {
            this.cat = cat;
        }

        public static class CatBean {

            private int id;
            private String name;
            /**
             * Each category owns its own level list, so a LevelBean id is read together with the
             * CatBean it came from. setLevel stores the given list reference, so later edits to
             * that list show through getLevel.
             */
            private List<LevelBean> level;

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
        }
    }
}
