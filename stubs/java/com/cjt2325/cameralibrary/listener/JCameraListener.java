// Stand-in for JCameraView's result listener, written for this app (never called: nothing is captured).
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);
    void recordSuccess(String url, Bitmap firstFrame);
}
