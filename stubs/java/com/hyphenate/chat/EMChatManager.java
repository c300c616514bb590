// Stand-in for the Hyphenate chat SDK's EMChatManager, written from this app's callers.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process message service: a sent message is stored in the conversation named by its
 * recipient and handed to every registered listener, as if the server had relayed it, except
 * that, as with the real service, a sender is not told of its own messages.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The conversation with this id (a user, group or room id), created empty if new. Opening it
     * loads its newest messages from the database into memory, as the SDK does (see EMConversation).
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        EMConversation conversation = conversation(id);
        conversation.open();
        return conversation;
    }

    private synchronized EMConversation conversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Stores the message in its conversation, marks it SUCCESS, reports onProgress(100) and then
     * onSuccess to its status callback on the calling thread, and, unless it is from the current
     * user, posts it to every message listener's onMessageReceived on the main thread. Sending a
     * message that was already sent only reports success to its status callback again; it is not
     * stored or delivered twice.
     */
    public void sendMessage(EMMessage message) {
        boolean first;
        synchronized (this) {
            first = message.getStatus() != EMMessage.Status.SUCCESS;
            if (first) {
                message.setStatus(EMMessage.Status.INPROGRESS);
                EMConversation conversation = conversation(message.getTo());
                if (!conversation.contains(message)) {
                    conversation.add(message);
                }
                message.setStatus(EMMessage.Status.SUCCESS);
            }
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onProgress(100, "");
            callback.onSuccess();
        }
        if (first && !Objects.equals(message.getFrom(), EMClient.getInstance().getCurrentUser())) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (EMMessageListener listener : listeners) {
                    List<EMMessage> batch = new ArrayList<>();
                    batch.add(message);
                    listener.onMessageReceived(batch);
                }
            });
        }
    }
}
