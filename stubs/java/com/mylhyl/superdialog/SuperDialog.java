// Stand-in for SuperDialog's builder, written for this app: an AlertDialog with a title, a message and two buttons.
package com.mylhyl.superdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class SuperDialog {
    public interface OnClickPositiveListener {
        void onClick(View v);
    }

    public interface OnClickNegativeListener {
        void onClick(View v);
    }

    public static class Builder {
        private final Activity activity;
        private CharSequence title, message, positiveText, negativeText;
        private OnClickPositiveListener positive;
        private OnClickNegativeListener negative;
        private boolean cancelable = true;

        public Builder(Activity activity) { this.activity = activity; }

        public Builder setTitle(String title) { this.title = title; return this; }

        public Builder setMessage(String message) { this.message = message; return this; }

        /** Corner radius of the dialog: not applied here. */
        public Builder setRadius(int radius) { return this; }

        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public Builder setPositiveButton(String text, OnClickPositiveListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickNegativeListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        /** Builds and shows the dialog (nothing is shown once the activity is finishing). */
        public AlertDialog build() {
            AlertDialog.Builder b = new AlertDialog.Builder(activity)
                    .setTitle(title).setMessage(message).setCancelable(cancelable);
            if (positiveText != null) {
                b.setPositiveButton(positiveText, (d, which) -> {
                    if (positive != null) positive.onClick(((AlertDialog) d).getButton(which));
                });
            }
            if (negativeText != null) {
                b.setNegativeButton(negativeText, (d, which) -> {
                    if (negative != null) negative.onClick(((AlertDialog) d).getButton(which));
                });
            }
            AlertDialog dialog = b.create();
            if (!activity.isFinishing()) dialog.show();
            return dialog;
        }
    }
}
