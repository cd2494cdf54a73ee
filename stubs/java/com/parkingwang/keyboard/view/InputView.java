// Stand-in for the parking-plate keyboard's InputView (com.parkingwang.keyboard): a row of plate fields, 7 for a
// normal plate and 8 for a new-energy one; a tap selects a field (never past the first empty one) and the attached
// PopupKeyboard types into the selected field.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {
    public interface OnFieldViewSelectedListener { void onSelectedAt(int index); }

    private final TextView[] fields = new TextView[8];
    private final List<OnFieldViewSelectedListener> listeners = new ArrayList<>();
    private int selected, count = 7;
    private Runnable onFieldClick;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 8; i++) {
            final int n = i;
            fields[i] = new TextView(context);
            fields[i].setGravity(Gravity.CENTER);
            fields[i].setTextSize(18);
            fields[i].setTextColor(0xff333333);
            fields[i].setPadding(0, 24, 0, 24);
            fields[i].setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    select(Math.min(n, getNumber().length()));
                    if (onFieldClick != null) onFieldClick.run();
                }
            });
            addView(fields[i], new LayoutParams(0, -2, 1));
        }
        setNumber("", false);
    }

    public String getNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(fields[i].getText());
        return sb.toString();
    }

    public void addOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) { listeners.add(listener); }

    /** The field being typed into. */
    public int getSelectedIndex() { return selected; }

    void select(int index) {
        selected = Math.max(0, Math.min(index, count - 1));
        for (int i = 0; i < 8; i++) fields[i].setBackgroundColor(i == selected ? 0xffffe0b2 : 0xfff2f2f2);
        for (OnFieldViewSelectedListener l : listeners) l.onSelectedAt(selected);
    }

    /** Fills the fields from a number; 8 fields when it is a new-energy plate. */
    public void setNumber(String number, boolean newEnergy) {
        count = newEnergy ? 8 : 7;
        fields[7].setVisibility(newEnergy ? VISIBLE : GONE);
        for (int i = 0; i < 8; i++) fields[i].setText(i < number.length() && i < count ? String.valueOf(number.charAt(i)) : "");
        select(Math.min(number.length(), count - 1));
    }

    /** Puts a character into the selected field and moves to the next one. */
    public void type(String c) {
        fields[selected].setText(c);
        select(selected + 1);
    }

    /** Clears the selected field, or the one before it when it is already empty. */
    public void delete() {
        int i = fields[selected].length() == 0 ? Math.max(0, selected - 1) : selected;
        fields[i].setText("");
        select(i);
    }

    public void setOnFieldClick(Runnable r) { onFieldClick = r; }
}
