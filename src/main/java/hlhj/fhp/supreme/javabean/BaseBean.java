package hlhj.fhp.supreme.javabean;

import com.google.gson.JsonElement;

/** Plain reply; data is kept raw so that LoginAty can re-parse the reply as a ThirdLoginBean. */
public class BaseBean {

    private int code;
    private String msg;
    private JsonElement data;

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

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
