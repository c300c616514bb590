/*
 * Holds a version-check response: an envelope with code and message, and a list of DataBean
 * entries, each with a version code, an upgrade note and a download link. This class does not pick
 * or sort entries: whatever stands first in the list is index 0, and an empty or null list has no
 * first entry.
 */
package hlhj.fhp.supreme.javabean;

import java.util.List;

/** Latest app version first (Urls.GET_VERSION). */
public class VersionBean {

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

        /**
         * version_code is a String, so comparing versions as numbers needs a parse, and a dotted
         * value such as 1.2.3 makes a plain integer parse fail.
         */
        private String version_code;
        private String upgrade_point;
        private String url;

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getUpgrade_point() {
            return upgrade_point;
        }

        public void setUpgrade_point(String upgrade_point) {
            this.upgrade_point = upgrade_point;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
