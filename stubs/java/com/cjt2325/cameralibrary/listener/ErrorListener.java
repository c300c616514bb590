// Stand-in for JCameraView's error listener, written for this app (never called: no camera is opened).
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();
    void AudioPermissionError();
}
