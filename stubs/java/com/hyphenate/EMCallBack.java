// Stand-in for the Hyphenate chat SDK's EMCallBack, written from this app's callers.
package com.hyphenate;

/** Result of an asynchronous chat operation (login, a message's send). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
