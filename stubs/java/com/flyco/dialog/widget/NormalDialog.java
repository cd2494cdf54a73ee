// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog): a dialog with a title (android.R.id.title), content
// (android.R.id.message) and up to three buttons (android.R.id.button1..3 in btnText order). A button calls its
// listener, or closes the dialog when it has none.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    public static final int STYLE_ONE = 0, STYLE_TWO = 1;
    private static final int[] IDS = {android.R.id.button1, android.R.id.button2, android.R.id.button3};
    private final TextView title, content;
    private final TextView[] buttons = new TextView[3];
    private final OnBtnClickL[] listeners = new OnBtnClickL[3];
    private final LinearLayout row;

    public NormalDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        title = text(context, android.R.id.title, "温馨提示", 0xff333333, 22);
        content = text(context, android.R.id.message, "", 0xff383838, 17);
        root.addView(title);
        root.addView(content);
        row = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            buttons[i] = text(context, IDS[i], "", 0xff333333, 15);
            buttons[i].setGravity(Gravity.CENTER);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { if (listeners[n] != null) listeners[n].onBtnClick(); else dismiss(); }
            });
        }
        btnText("取消", "确定");
        root.addView(row);
        setContentView(root);
    }

    private static TextView text(Context c, int id, String s, int color, float sp) {
        TextView t = new TextView(c);
        t.setId(id);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(sp);
        t.setPadding(40, 30, 40, 30);
        return t;
    }

    public NormalDialog title(String s) { title.setText(s); return this; }
    public NormalDialog content(String s) { content.setText(s); return this; }
    public NormalDialog titleTextSize(float sp) { title.setTextSize(sp); return this; }
    public NormalDialog titleTextColor(int color) { title.setTextColor(color); return this; }
    public NormalDialog contentTextSize(float sp) { content.setTextSize(sp); return this; }
    public NormalDialog contentTextColor(int color) { content.setTextColor(color); return this; }

    /** STYLE_ONE puts the title on the left, STYLE_TWO centres title and content. */
    public NormalDialog style(int style) {
        title.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        content.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.START);
        return this;
    }

    /** One to three buttons, in order (the first is the left one). */
    public NormalDialog btnText(String... texts) {
        // Texts past the third are dropped here, and none leaves the row empty, whereas the
        // library throws IllegalStateException unless one to three are given.
        row.removeAllViews();
        for (int i = 0; i < Math.min(3, texts.length); i++) {
            buttons[i].setText(texts[i]);
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        return this;
    }

    public NormalDialog btnTextColor(int... colors) {
        for (int i = 0; i < Math.min(3, colors.length); i++) buttons[i].setTextColor(colors[i]);
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... ls) {
        for (int i = 0; i < Math.min(3, ls.length); i++) listeners[i] = ls[i];
    }
}
