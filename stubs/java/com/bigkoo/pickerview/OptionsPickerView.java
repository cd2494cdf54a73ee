// Stand-in for Android-PickerView 3.x's OptionsPickerView (com.bigkoo.pickerview): a bottom dialog with one wheel
// over the given items; "确定" (android.R.id.button1) hands the chosen index to the listener, "取消" (button2) closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener { void onOptionsSelect(int options1, int options2, int options3, View v); }

    private final Dialog dialog;
    private final NumberPicker wheel;

    private OptionsPickerView(final Builder b) {
        Context c = b.context;
        dialog = new Dialog(c);
        wheel = new NumberPicker(c);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.addView(bar(c, b.title, b.cancelColor, b.submitColor, dialog, new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                b.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            }
        }));
        View line = new View(c);
        line.setBackgroundColor(b.dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(-1, 2));
        root.addView(wheel);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The title bar shared by the picker dialogs: 取消 (button2), title, 确定 (button1). */
    public static LinearLayout bar(Context c, String title, int cancelColor, int submitColor, final Dialog dialog, View.OnClickListener submit) {
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(c), t = new TextView(c), ok = new TextView(c);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setTextColor(cancelColor);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setTextColor(submitColor);
        t.setText(title);
        t.setTextColor(0xff333333);
        t.setGravity(Gravity.CENTER);
        for (TextView v : new TextView[]{cancel, ok}) v.setPadding(40, 30, 40, 30);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dialog.dismiss(); }
        });
        ok.setOnClickListener(submit);
        bar.addView(cancel);
        bar.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(ok);
        return bar;
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) wheel.setDisplayedValues(names);
    }

    public void setSelectOptions(int option1) { wheel.setValue(option1); }
    public void show() { dialog.show(); }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int dividerColor = 0xffd5d5d5, cancelColor = 0xff057dff, submitColor = 0xff057dff;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDividerColor(int color) { dividerColor = color; return this; }
        public Builder setTitleText(String text) { title = text; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public OptionsPickerView build() { return new OptionsPickerView(this); }
    }
}
