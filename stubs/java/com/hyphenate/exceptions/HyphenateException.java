// Stand-in for the Hyphenate chat SDK's HyphenateException, written from this app's callers.
package com.hyphenate.exceptions;

/** A failed blocking chat call, with an EMError code. */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
