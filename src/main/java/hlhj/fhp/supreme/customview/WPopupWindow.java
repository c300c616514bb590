package hlhj.fhp.supreme.customview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup holding contentView at its own height, meant for showAtLocation(parent,
 * Gravity.BOTTOM, 0, 0). It slides in from the bottom, takes focus, and a tap outside or Back
 * dismisses it.
 */
public class WPopupWindow extends PopupWindow {
    public WPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is what lets outside taps and Back dismiss the popup on older releases.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }
}
