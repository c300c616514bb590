// Stand-in for the Hyphenate chat SDK's EMError codes, written from this app's callers.
package com.hyphenate;

/** Error codes passed to callbacks and carried by HyphenateException. */
public final class EMError {
    /** onDisconnected reason: the same account signed in on another device. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    /** Any other failure (e.g. a message attribute that is not set). */
    public static final int GENERAL_ERROR = 1;
    /** No group with the given id. */
    public static final int GROUP_INVALID_ID = 600;

    private EMError() {
    }
}
