/*
 * Empty-state placeholder built in code: a vertical, centred LinearLayout holding an image above
 * grey 14 sp text that defaults to 暂无数据. The image starts hidden and setEmptyImage shows it; this
 * class has no method to hide it again. Both setters can be called at any time after construction.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空数据页面：一张图片和一行提示文字，居中显示
 */
public class CustomEmptyView extends LinearLayout {

    private ImageView mEmptyImage;
    private TextView mEmptyText;

    public CustomEmptyView(Context context) {
        this(context, null);
    }

    /**
     * All construction goes through this constructor; the one-argument form passes null
     * attributes.
     */
    public CustomEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mEmptyImage = new ImageView(context);
        // The image stays hidden until a caller gives one, so the text alone is centred.
        mEmptyImage.setVisibility(GONE);
        addView(mEmptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEmptyText = new TextView(context);
        mEmptyText.setTextColor(Color.parseColor("#999999"));
        mEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEmptyText.setGravity(Gravity.CENTER);
        mEmptyText.setText("暂无数据");
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 12 dp gap between image and text is 24 px at density 2; the cast drops any fraction.
        textParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(mEmptyText, textParams);
    }

    /**
     * 设置提示文字
     */
    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    /**
     * 设置提示图片
     */
    public void setEmptyImage(int resId) {
        // Setting an image also makes it visible, so the layout now centres the image and text
        // together.
        mEmptyImage.setImageResource(resId);
        mEmptyImage.setVisibility(VISIBLE);
    }
}
