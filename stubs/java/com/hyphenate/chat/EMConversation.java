// Stand-in for the Hyphenate chat SDK's EMConversation, written from this app's callers.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages sent to one id, oldest first: the "database", kept for the life of the process.
 * As in the SDK, only part of it is loaded in memory: opening the conversation loads its newest
 * PAGE messages, new messages are added to them, and loadMoreMsgFromDB loads older ones.
 */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    static final int PAGE = 20;

    private final List<EMMessage> messages = new ArrayList<>();
    private int firstLoaded; // index of the oldest message in memory

    /** Loads the newest PAGE messages, dropping older ones from memory. */
    synchronized void open() {
        firstLoaded = Math.max(0, messages.size() - PAGE);
    }

    EMConversation() {
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    synchronized boolean contains(EMMessage message) {
        return messages.contains(message);
    }

    /** A copy of the messages in memory, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(firstLoaded, messages.size()));
    }

    /** The number of messages in the database. */
    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Up to pageSize messages sent before the message startMsgId, oldest first, in a new mutable
     * list (the same EMMessage objects getAllMessages returns), now also in memory. A null or empty
     * startMsgId pages back from the newest message; an id not in this conversation gives an empty
     * list.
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
        int start = Math.max(0, end - Math.max(0, pageSize));
        firstLoaded = Math.min(firstLoaded, start);
        return new ArrayList<>(messages.subList(start, end));
    }
}
