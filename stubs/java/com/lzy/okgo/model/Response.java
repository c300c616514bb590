// Stand-in for OkGo's API, written for this app from its callers; runs over the real OkHttp.
package com.lzy.okgo.model;

/** What a callback receives: the converted body, or the exception that stopped the call. */
public final class Response<T> {
    private final T body;
    private final String message;
    private final Throwable exception;

    public Response(T body, String message, Throwable exception) {
        this.body = body;
        this.message = message;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP status message, or the exception's text when no HTTP response came. */
    public String message() {
        return message != null ? message : String.valueOf(exception);
    }

    public Throwable getException() {
        return exception;
    }
}
