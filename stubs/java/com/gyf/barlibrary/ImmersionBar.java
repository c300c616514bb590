// Stand-in for ImmersionBar, written for this app: it only sets the status bar colour when one is given.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int colorRes;

    private ImmersionBar(Activity activity) { this.activity = activity; }

    public static ImmersionBar with(Activity activity) { return new ImmersionBar(activity); }

    /** Full-screen layout: not applied here. */
    public ImmersionBar fullScreen(boolean fullScreen) { return this; }

    /** Dark status bar text: not applied here. */
    public ImmersionBar statusBarDarkFont(boolean dark) { return this; }

    public ImmersionBar statusBarColor(int colorRes) { this.colorRes = colorRes; return this; }

    public void init() {
        if (colorRes == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
