/*
 * Holds a server reply as a numeric code, a message and a generic data payload. It is serializable
 * and prints as multi-line text for logging.
 */
package hlhj.fhp.supreme.utils;

import java.io.Serializable;

/**
 * 描    述：业务请求成功的外层数据<br>
 * 特    点：1.{} 表示一个对象，即大括号括起来的内容<br>
 * 2.[] 表示一个数组，即中括号括起来的内容，数组中的数据用逗号分割<br>
 * 3.对象和数组可以相互嵌套，可以形成复杂的语法<br>
 */
public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
