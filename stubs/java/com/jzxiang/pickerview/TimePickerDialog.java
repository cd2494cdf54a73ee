// Stand-in for TimePickerDialog (com.jzxiang.pickerview): a DialogFragment with one NumberPicker per field of its
// Type (tags "year", "month" 1-12, "day", "hour", "minute"); "确定" (android.R.id.button1) hands the time they give,
// kept within min..max, in milliseconds to the callback; "取消" (button2) closes.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute"};
    private Builder b;
    private final NumberPicker[] wheels = new NumberPicker[5];
    private final Calendar cal = Calendar.getInstance();

    private boolean shows(int i) {
        switch (b.type) {
            case YEAR_MONTH_DAY: return i <= 2;
            case HOURS_MINS: return i >= 3;
            case MONTH_DAY_HOUR_MIN: return i >= 1;
            case YEAR_MONTH: return i <= 1;
            case YEAR: return i == 0;
            default: return true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        cal.setTimeInMillis(Math.max(b.min, Math.min(b.max, b.current)));
        LinearLayout root = new LinearLayout(getActivity()), row = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout bar = OptionsPickerView.bar(getActivity(), b.title, b.toolBarTextColor, b.toolBarTextColor, dialog, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                if (b.callBack != null) b.callBack.onDateSet(TimePickerDialog.this, read());
            }
        });
        bar.setBackgroundColor(b.themeColor);
        root.addView(bar);
        for (int i = 0; i < 5; i++) {
            wheels[i] = new NumberPicker(getActivity());
            wheels[i].setTag(TAGS[i]);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override public void onValueChange(NumberPicker p, int old, int now) { read(); }
            });
            if (shows(i)) row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(row);
        setUp();
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** Wheels for the years from min to max, months, days (as many as the month has), hours and minutes. */
    private void setUp() {
        Calendar lo = Calendar.getInstance(), hi = Calendar.getInstance();
        lo.setTimeInMillis(b.min);
        hi.setTimeInMillis(b.max);
        int[][] ranges = {{lo.get(Calendar.YEAR), hi.get(Calendar.YEAR)}, {1, 12}, {1, cal.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setValue(cal.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    /** The time the shown wheels give (the day cut to the month's length), kept within min..max. */
    private long read() {
        int day = shows(2) ? wheels[2].getValue() : cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 5; i++) if (i != 2 && shows(i)) cal.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        wheels[2].setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        cal.setTimeInMillis(Math.max(b.min, Math.min(b.max, cal.getTimeInMillis())));
        return cal.getTimeInMillis();
    }

    public static class Builder {
        private Type type = Type.ALL;
        private String title = "";
        private int toolBarTextColor = 0xff333333, themeColor = 0xffdddddd;
        private long current = System.currentTimeMillis(), min = 0, max = current + 315360000000L;
        private OnDateSetListener callBack;

        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setTitleStringId(String title) { this.title = title; return this; }
        public Builder setToolBarTextColor(int color) { toolBarTextColor = color; return this; }
        public Builder setThemeColor(int color) { themeColor = color; return this; }
        /**
         * The colour is ignored in this stub, unlike the library's TimePickerDialog, which applies
         * it to the text of the selected wheel item.
         */
        public Builder setWheelItemTextSelectorColor(int color) { return this; }
        public Builder setMinMillseconds(long millseconds) { min = millseconds; return this; }
        public Builder setMaxMillseconds(long millseconds) { max = millseconds; return this; }
        public Builder setCallBack(OnDateSetListener listener) { callBack = listener; return this; }

        public TimePickerDialog build() {
            TimePickerDialog d = new TimePickerDialog();
            d.b = this;
            return d;
        }
    }
}
