// Stand-in for the pickerview TimePickerDialog, written for this app: a support DialogFragment around a DatePicker.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/** Picks a day (Type.YEAR_MONTH_DAY) and answers the local midnight of that day in milliseconds. */
public class TimePickerDialog extends DialogFragment {
    private static final String TITLE = "title", MIN = "min", MAX = "max", CURRENT = "current";
    private OnDateSetListener callBack;

    public TimePickerDialog() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final DatePicker picker = new DatePicker(getActivity());
        if (args.containsKey(MIN)) picker.setMinDate(args.getLong(MIN));
        if (args.containsKey(MAX)) picker.setMaxDate(args.getLong(MAX));
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(args.getLong(CURRENT, System.currentTimeMillis()));
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The library draws its own wheel-style picker, but this stub wraps the platform
        // DatePicker in an AlertDialog, so only a calendar day can be chosen.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(TITLE))
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    picker.clearFocus();
                    Calendar day = Calendar.getInstance();
                    day.clear();
                    day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    if (callBack != null) callBack.onDateSet(this, day.getTimeInMillis());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private OnDateSetListener callBack;

        public Builder setTitleStringId(String title) { args.putString(TITLE, title); return this; }

        /** Colours of the original's tool bar and wheels: not applied here. */
        public Builder setToolBarTextColor(int color) { return this; }

        /**
         * The colour is ignored in this stub, while the library's dialog uses it for its tool bar.
         */
        public Builder setThemeColor(int color) { return this; }

        /** Only YEAR_MONTH_DAY exists here. */
        public Builder setType(Type type) { return this; }

        public Builder setMinMillseconds(long millis) { args.putLong(MIN, millis); return this; }

        public Builder setMaxMillseconds(long millis) { args.putLong(MAX, millis); return this; }

        public Builder setCurrentMillseconds(long millis) { args.putLong(CURRENT, millis); return this; }

        public Builder setCallBack(OnDateSetListener callBack) { this.callBack = callBack; return this; }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.setArguments(new Bundle(args));
            dialog.callBack = callBack;
            return dialog;
        }
    }
}
