// Stand-in for TimePickerDialog (com.jzxiang.pickerview): a DialogFragment with one wheel per field of its Type
// (tags "year", "month", "day", "hour", "minute"), kept within the min/max time; "确定" (android.R.id.button1)
// hands the chosen time in milliseconds to the callback, "取消" (button2) closes.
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
                if (b.callBack != null) b.callBack.onDateSet(TimePickerDialog.this, cal.getTimeInMillis());
            }
        });
        bar.setBackgroundColor(b.themeColor);
        root.addView(bar);
        for (int i = 0; i < 5; i++) {
            final int f = i;
            wheels[i] = new NumberPicker(getActivity());
            wheels[i].setTag(TAGS[i]);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override public void onValueChange(NumberPicker p, int old, int now) {
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    cal.set(FIELDS[f], f == 1 ? now - 1 : now);
                    cal.set(Calendar.DAY_OF_MONTH, f == 2 ? now : Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    update();
                }
            });
            if (shows(i)) row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(row);
        update();
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** Keeps the time within min..max and each wheel's range within what the fields before it allow. */
    private void update() {
        if (cal.getTimeInMillis() < b.min) cal.setTimeInMillis(b.min);
        if (cal.getTimeInMillis() > b.max) cal.setTimeInMillis(b.max);
        Calendar lo = Calendar.getInstance(), hi = Calendar.getInstance();
        lo.setTimeInMillis(b.min);
        hi.setTimeInMillis(b.max);
        boolean atLo = true, atHi = true;
        for (int i = 0; i < 5; i++) {
            int f = FIELDS[i], d = i == 1 ? 1 : 0, v = cal.get(f);
            int min = atLo ? lo.get(f) : cal.getActualMinimum(f), max = atHi ? hi.get(f) : cal.getActualMaximum(f);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(max + d);
            wheels[i].setMinValue(min + d);
            wheels[i].setValue(v + d);
            atLo &= v == lo.get(f);
            atHi &= v == hi.get(f);
        }
    }

    public static class Builder {
        private Type type = Type.ALL;
        private String title = "";
        private int toolBarTextColor = 0xff333333, themeColor = 0xffdddddd;
        private long min = 0, max = Long.MAX_VALUE / 2, current = System.currentTimeMillis();
        private OnDateSetListener callBack;

        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setTitleStringId(String title) { this.title = title; return this; }
        public Builder setToolBarTextColor(int color) { toolBarTextColor = color; return this; }
        public Builder setThemeColor(int color) { themeColor = color; return this; }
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
