// Stand-in for the Hyphenate chat SDK's EMClient, written from this app's callers.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The one in-process chat client: who is logged in, and the chat and group managers. */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Any user name and password are accepted. On a new background thread, as the SDK does, the
     * user becomes current, callback.onSuccess runs, then each connection listener's onConnected.
     */
    public void login(final String user, String password, final EMCallBack callback) {
        new Thread(() -> {
            currentUser = user;
            if (callback != null) {
                callback.onSuccess();
            }
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        }, "chat-login").start();
    }

    /** Forgets the current user; conversations and groups stay for the life of the process. */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** The user name of the last login, or null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
