// Stand-in for EaseUI's EaseCommonUtils, written from this app's callers.
package com.hyphenate.easeui.utils;

import android.os.Environment;

public final class EaseCommonUtils {
    private EaseCommonUtils() {
    }

    /** True when external storage is mounted read-write. */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
