/*
 * Reads an OkHttp response body once as text and returns it as the type given at construction. For
 * String that is the raw text; for any other type it is Gson's parse; a response with no body
 * gives null.
 */
package hlhj.fhp.supreme.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 Gson 把响应体转成 JsonCallBack 要的类型
 */
public class JsonConvert<T> {

    private final Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String json = body.string();
        if (type == String.class) return (T) json;
        return new Gson().fromJson(json, type);
    }
}
