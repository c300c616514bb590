// Stand-in for the Hyphenate chat SDK's EMMessageListener, written from this app's callers.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Receives messages from the chat manager; the in-process service calls it on the main thread. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
