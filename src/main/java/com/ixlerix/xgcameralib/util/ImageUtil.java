package com.ixlerix.xgcameralib.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Returns a new bitmap rotated by the given degrees; createBitmap sizes it to the rotated bounds,
 * so 90 degrees swaps width and height.
 */
public class ImageUtil {
    /**
     * 旋转图片
     */
    public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
    }
}
