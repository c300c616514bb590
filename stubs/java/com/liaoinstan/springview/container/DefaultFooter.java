// Stand-in for SpringView's DefaultFooter, written for this app: a small spinner shown while loading more.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.ProgressBar;

public class DefaultFooter extends ProgressBar {
    public DefaultFooter(Context context) {
        super(context);
        setIndeterminate(true);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }
}
