/*
 * Draws a ScrollView's whole content, including the part scrolled out of view, into a white-filled
 * Bitmap. The bitmap's width is the view's width and its height is the sum of its children's
 * heights.
 */
package com.bit.communityOwner.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

/**
 * 截取 ScrollView 的全部内容（含未显示部分）
 */
public class ScreenShot {

    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Each side is at least 1 px because createBitmap rejects zero sizes, as happens before
        // layout when widths and heights are still 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }
}
