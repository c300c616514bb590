// Stand-in for the JCameraView camera widget, written for this app: a plain view with no camera and no capture.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

/** A black area with one back button (calling the left-click listener); settings are kept, nothing is recorded. */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 1;
    public static final int BUTTON_STATE_ONLY_RECORDER = 2;
    public static final int MEDIA_QUALITY_MIDDLE = 1200000;

    private String saveVideoPath;
    private int features, mediaQuality;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) { this(context, null); }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        ImageButton back = new ImageButton(context);
        back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(v -> { if (leftClickListener != null) leftClickListener.onClick(); });
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        lp.setMargins(margin, margin, margin, margin);
        addView(back, lp);
    }

    /**
     * Unlike the library's view, which applies these settings to its camera and recorder, these
     * setters only store each value; nothing is captured, so the error and camera listeners never
     * run.
     */
    public void setSaveVideoPath(String path) { saveVideoPath = path; }

    public void setFeatures(int state) { features = state; }

    public void setMediaQuality(int quality) { mediaQuality = quality; }

    public void setErrorLisenter(ErrorListener listener) { errorListener = listener; }

    public void setJCameraLisenter(JCameraListener listener) { cameraListener = listener; }

    public void setLeftClickListener(ClickListener listener) { leftClickListener = listener; }
}
