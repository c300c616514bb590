// Stand-in for the Hyphenate chat SDK's EMConversation, written from this app's callers.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages sent to one id, oldest first. Everything stays in memory for the life of the
 * process, so the "database" and the loaded messages are the same list.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation() {
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    synchronized boolean contains(EMMessage message) {
        return messages.contains(message);
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Up to pageSize messages sent before the message startMsgId, oldest first, in a new mutable
     * list (the same EMMessage objects getAllMessages returns). A null or empty startMsgId pages
     * back from the newest message; an id not in this conversation gives an empty list.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            end = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(startMsgId)) {
                    end = i;
                    break;
                }
            }
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - Math.max(0, pageSize)), end));
    }
}
