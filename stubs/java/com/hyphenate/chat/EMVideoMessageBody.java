// Stand-in for the Hyphenate chat SDK's EMVideoMessageBody, written from this app's callers.
package com.hyphenate.chat;

/** A video file with its thumbnail image and length. */
public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumbnailUrl;
    private final int length;

    EMVideoMessageBody(String videoPath, String thumbPath, int length) {
        super(videoPath);
        this.thumbnailUrl = fileUrl(thumbPath);
        this.length = length;
    }

    /** file:// URL of the thumbnail image given when the message was created. */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * The adapter reads the thumbnail from this text, as the part between "thumbnailUrl: " and the
     * next comma; file URLs escape commas, so that part is exactly getThumbnailUrl().
     */
    @Override
    public String toString() {
        return "video: localUrl: " + getLocalUrl() + ", remoteUrl: " + getRemoteUrl()
                + ", thumbnailUrl: " + thumbnailUrl + ", length: " + length;
    }
}
