// Stand-in for the Hyphenate chat SDK's PathUtil, written from this app's callers.
package com.hyphenate.util;

import java.io.File;

/**
 * Folders the chat service keeps files in. Nothing in the app calls EMClient init, so there is
 * no Context to ask: they live under java.io.tmpdir (the app's cache dir on a device).
 */
public final class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private final File root = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Where images (e.g. camera shots) go; created if missing. */
    public File getImagePath() {
        File dir = new File(root, "image");
        dir.mkdirs();
        return dir;
    }
}
