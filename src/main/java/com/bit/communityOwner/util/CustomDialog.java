/*
 * A Dialog whose window has no title and a transparent background; callers inflate content with
 * addView and reach it through getV.
 */
package com.bit.communityOwner.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 无标题、透明背景的对话框，内容由 addView 的布局给出
 */
public class CustomDialog extends Dialog {

    private View v;

    public CustomDialog(Context context) {
        super(context);
        // Must run before any content is set, which is why it sits in the constructor ahead of
        // addView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 加载布局作为对话框内容
     */
    public void addView(int layoutRes) {
        v = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setContentView(v);
    }

    /**
     * Null until addView has been called.
     */
    public View getV() {
        return v;
    }
}
