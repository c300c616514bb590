// Stand-in for SpringView's DefaultHeader, written for this app: a small spinner shown while refreshing.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.ProgressBar;

public class DefaultHeader extends ProgressBar {
    public DefaultHeader(Context context) {
        super(context);
        setIndeterminate(true);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
