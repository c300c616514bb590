// Stand-in for the Hyphenate chat SDK's EMFileMessageBody, written from this app's callers.
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

/**
 * Content backed by a local file. Nothing is uploaded: the remote URL is the file:// URL of the
 * local file.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String remoteUrl;

    EMFileMessageBody(String localPath) {
        this.localUrl = localPath;
        this.remoteUrl = fileUrl(localPath);
    }

    static String fileUrl(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    /** The local file path as given when the message was created. */
    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** The file's name without its folder. */
    public String getFileName() {
        return new File(localUrl).getName();
    }
}
