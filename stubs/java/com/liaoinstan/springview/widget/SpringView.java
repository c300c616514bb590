// Stand-in for SpringView's pull-to-refresh container, written for this app from its callers.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds one child (the list); a pull down at its top calls onRefresh(), a pull up at its end onLoadmore(). */
public class SpringView extends FrameLayout {
    public interface OnFreshListener {
        void onRefresh();
        void onLoadmore();
    }

    private static final long AUTO_FINISH_MS = 8000;
    private final int touchSlop;
    private final float threshold;
    private OnFreshListener listener;
    private View header, footer;
    private float downY;
    private boolean busy;
    private final Runnable autoFinish = new Runnable() {
        @Override public void run() { onFinishFreshAndLoad(); }
    };

    public SpringView(Context context) { this(context, null); }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void setListener(OnFreshListener listener) { this.listener = listener; }

    public View getHeader() { return header; }

    public void setHeader(View header) { this.header = replace(this.header, header, Gravity.TOP); }

    public View getFooter() { return footer; }

    public void setFooter(View footer) { this.footer = replace(this.footer, footer, Gravity.BOTTOM); }

    /** Ends a refresh or load: hides the header and footer and accepts the next pull. */
    public void onFinishFreshAndLoad() {
        busy = false;
        removeCallbacks(autoFinish);
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
        View c = content();
        if (c != null) c.setTranslationY(0);
    }

    private View replace(View old, View now, int gravity) {
        if (old != null) removeView(old);
        if (now != null) {
            now.setVisibility(GONE);
            addView(now, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    gravity | Gravity.CENTER_HORIZONTAL));
        }
        return now;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) return v;
        }
        return null;
    }

    private boolean atTop() { View c = content(); return c == null || !c.canScrollVertically(-1); }

    private boolean atEnd() { View c = content(); return c == null || !c.canScrollVertically(1); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy && listener != null) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && atTop()) || (dy < -touchSlop && atEnd());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the list moves, by half the drag clamped to the threshold (a 200 px pull
                // with a 120 px threshold moves it 100 px, and a 300 px pull moves it 120 px). The
                // library instead reveals its header or footer as the finger moves; here they
                // appear only after release, in fire.
                if (c != null && !busy) c.setTranslationY(Math.max(-threshold, Math.min(threshold, dy / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (c != null) c.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !busy && listener != null) {
                    if (dy > threshold && atTop()) fire(header, true);
                    else if (dy < -threshold && atEnd()) fire(footer, false);
                }
                return true;
            default:
                return true;
        }
    }

    private void fire(View indicator, boolean refresh) {
        busy = true;
        if (indicator != null) indicator.setVisibility(VISIBLE);
        // A caller that never answers with onFinishFreshAndLoad() (an empty onLoadmore) is not left stuck.
        postDelayed(autoFinish, AUTO_FINISH_MS);
        if (refresh) listener.onRefresh(); else listener.onLoadmore();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoFinish);
        busy = false;
        super.onDetachedFromWindow();
    }
}
