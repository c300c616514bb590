/*
 * Event object carrying a single HTML string, set and read back through its accessors.
 */
package hlhj.fhp.supreme.javabean;

/**
 * 描述: 本地打包提交解盘阶段
 */

public class JiePanCommitEvent {

    private String htmlStr;

    public String getHtmlStr() {
        return htmlStr;
    }

    public void setHtmlStr(String htmlStr) {
        this.htmlStr = htmlStr;
    }
}
