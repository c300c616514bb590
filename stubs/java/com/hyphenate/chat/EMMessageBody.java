// Stand-in for the Hyphenate chat SDK's EMMessageBody, written from this app's callers.
package com.hyphenate.chat;

/** Content of a message; callers cast it to the body class matching EMMessage.getType(). */
public abstract class EMMessageBody {
}
