// Stand-in for the Hyphenate chat SDK's EMConnectionListener, written from this app's callers.
package com.hyphenate;

/** Connection state of the chat client; the in-process service reports onConnected after login. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
