// Stand-in for OkGo's API, written for this app from its callers; runs over the real OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;

/** A request builder; R is the concrete request type, returned by each setter. */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    /** Params in the order given; a repeated key replaces the earlier value, null is sent as "". */
    protected final Map<String, String> paramMap = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        paramMap.put(key, value == null ? "" : value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** Sets the header, replacing an earlier value; a null value leaves the header out. */
    public R headers(String key, String value) {
        if (value != null) headers.set(key, value);
        return (R) this;
    }

    /** Places the params on the OkHttp request (query string or body). */
    protected abstract okhttp3.Request.Builder place(HttpUrl url, okhttp3.Request.Builder builder);

    /**
     * Calls onStart on the main thread (posted there, as OkGo does, when called from another
     * thread), runs the call on OkHttp's dispatcher, converts the response on that worker thread,
     * then delivers onSuccess or onError, and always onFinish, on the main thread.
     */
    public void execute(final Callback<T> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> execute(callback));
            return;
        }
        callback.onStart(this);
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) throw new IllegalArgumentException("not an http(s) URL: " + url);
            request = place(parsed, new okhttp3.Request.Builder().headers(headers.build())).build();
        } catch (RuntimeException e) {
            deliver(main, callback, null, null, e);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, null, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                T body = null;
                Throwable error = null;
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    error = t;
                } finally {
                    raw.close();
                }
                deliver(main, callback, body, raw.message(), error);
            }
        });
    }

    private static <T> void deliver(Handler main, Callback<T> callback, T body, String message, Throwable error) {
        main.post(() -> {
            Response<T> response = new Response<>(body, message, error);
            try {
                if (error == null) callback.onSuccess(response);
                else callback.onError(response);
            } finally {
                callback.onFinish();
            }
        });
    }
}
