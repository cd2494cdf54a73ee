// Stand-in for the parking-plate keyboard's PopupKeyboard (com.parkingwang.keyboard): a key panel laid over the
// bottom of the activity while an attached InputView field is tapped. The first field takes province
// abbreviations, the second letters, the rest letters and digits (I and O never); keys are Buttons labelled with
// their character, plus "删除" and, unless hidden, "确定" (closes the panel).
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.parkingwang.keyboard.view.InputView;

public class PopupKeyboard {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ", DIGITS = "0123456789";
    private final Context context;
    private final GridLayout panel;
    private final KeyboardEngine engine = new KeyboardEngine();
    private final KeyboardInputController controller = new KeyboardInputController();
    private InputView input;
    private ViewGroup decor;

    public PopupKeyboard(Context context) {
        this.context = context;
        panel = new GridLayout(context);
        panel.setColumnCount(8);
        panel.setBackgroundColor(0xffd8dbe0);
    }

    public void attach(InputView inputView, Activity activity) {
        input = inputView;
        decor = (ViewGroup) activity.getWindow().getDecorView();
        input.setOnFieldClick(new Runnable() {
            @Override public void run() { show(); }
        });
        input.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override public void onSelectedAt(int index) { if (panel.getParent() != null) keys(); }
        });
    }

    public KeyboardEngine getKeyboardEngine() { return engine; }
    public KeyboardInputController getController() { return controller; }

    private void show() {
        keys();
        if (panel.getParent() == null) decor.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    private void dismiss() { if (panel.getParent() != null) decor.removeView(panel); }

    /** Lays out the keys that the selected field takes. */
    private void keys() {
        panel.removeAllViews();
        int i = input.getSelectedIndex();
        String chars = i == 0 ? PROVINCES : i == 1 ? LETTERS : DIGITS + LETTERS;
        for (int k = 0; k < chars.length(); k++) key(String.valueOf(chars.charAt(k)));
        key("删除");
        if (!engine.hideOKKey) key("确定");
    }

    private void key(final String label) {
        Button b = new Button(context);
        b.setText(label);
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        b.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (label.equals("删除")) input.delete();
                else if (label.equals("确定")) dismiss();
                else input.type(label);
            }
        });
        panel.addView(b);
    }

    public static class KeyboardEngine {
        private boolean hideOKKey;

        public void setHideOKKey(boolean hide) { hideOKKey = hide; }
    }

    public class KeyboardInputController {
        public KeyboardInputController setDebugEnabled(boolean debug) { return this; }

        /** Sets the number and whether the plate is a new-energy one (8 fields). */
        public KeyboardInputController updateNumberLockType(String number, boolean lockNewEnergy) {
            input.setNumber(number, lockNewEnergy);
            return this;
        }
    }
}
