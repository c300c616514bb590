// Stand-in for the Hyphenate chat SDK's EMVoiceMessageBody, written from this app's callers.
package com.hyphenate.chat;

/** A voice clip file and its length in seconds. */
public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(String voicePath, int length) {
        super(voicePath);
        this.length = length;
    }

    @Override
    public String toString() {
        return "voice: localUrl: " + getLocalUrl() + ", remoteUrl: " + getRemoteUrl()
                + ", length: " + length;
    }
}
