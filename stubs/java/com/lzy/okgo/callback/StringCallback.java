// Stand-in for OkGo's API, written for this app from its callers; runs over the real OkHttp.
package com.lzy.okgo.callback;

/** Gives the response body as a string, whatever the HTTP status. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
