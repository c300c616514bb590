// Stand-in for OkGo's API, written for this app from its callers; runs over the real OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

/** GET with the params appended to the query string. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder place(HttpUrl url, okhttp3.Request.Builder builder) {
        HttpUrl.Builder query = url.newBuilder();
        for (Map.Entry<String, String> e : paramMap.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
        return builder.url(query.build()).get();
    }
}
