// Stand-in for JCameraView's button listener, written for this app.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
