/*
 * Groups shop goods into sections: a code/msg envelope around DataBeanX sections, each with a
 * name, its own data list of DataBean goods and an int type. DataBeanX implements the chad
 * MultiItemEntity by returning type from getItemType, so a multi-item adapter chooses a section
 * layout from that field. The inner and outer lists are both named data: getData() on MallBean
 * gives sections, while getData() on a section gives goods.
 */
package hlhj.fhp.supreme.javabean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Goods grouped by category (Urls.POINT_MALL). */
public class MallBean {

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

        private String name;
        private List<DataBean> data;
        /**
         * type starts at 0 and changes only through setType or deserialization, so a section with
         * no type value uses the adapter layout registered for 0.
         */
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        @Override
        public int getItemType() {
            return type;
        }

        /**
         * A single good. money and score are both Strings, held side by side with no rule here
         * about which one applies, so a caller decides which price to show and parses it before
         * any arithmetic.
         */
        public static class DataBean {

            private int id;
            private String title;
            private String img;
            private String money;
            private String score;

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

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
