package com.ixlerix.xgcameralib.util;

import android.graphics.Bitmap;

/**
 * Turns packed 3-byte RGB pixels into an opaque ARGB_8888 bitmap, one int per pixel.
 */
public class BitmapUtil {
    /**
     * RGB数据（每像素3字节）生成Bitmap
     */
    public static Bitmap createMyBitmap(byte[] data, int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            // E.g. bytes 0x12, 0x34, 0x56 give 0xFF123456; data must hold at least width*height*3
            // bytes or indexing throws.
            colors[i] = 0xFF000000 | ((data[i * 3] & 0xFF) << 16) | ((data[i * 3 + 1] & 0xFF) << 8) | (data[i * 3 + 2] & 0xFF);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }
}
