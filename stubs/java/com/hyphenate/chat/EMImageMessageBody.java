// Stand-in for the Hyphenate chat SDK's EMImageMessageBody, written from this app's callers.
package com.hyphenate.chat;

/** An image; no thumbnail is made, so the thumbnail URL is the image's own file:// URL. */
public class EMImageMessageBody extends EMFileMessageBody {
    EMImageMessageBody(String imagePath) {
        super(imagePath);
    }

    public String getThumbnailUrl() {
        return getRemoteUrl();
    }

    @Override
    public String toString() {
        return "image: localUrl: " + getLocalUrl() + ", remoteUrl: " + getRemoteUrl()
                + ", thumbnailUrl: " + getThumbnailUrl();
    }
}
