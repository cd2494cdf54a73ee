/*
 * Renders text or raw bytes as a QR-code Bitmap with ZXing and can stamp a logo in the centre.
 * Every public entry point funnels into the six-argument create. The entry points differ only in
 * character set (UTF-8 for strings, ISO-8859-1 for bytes) and quiet-zone margin (1 module, or 0
 * for createQRImage1). Null or empty content, non-positive sizes or any exception during encoding
 * yield null instead of throwing.
 */
package com.bit.communityOwner.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class ScannerUtils {

    /**
     * 生成二维码，logo 不为空时画在中间（边长为二维码的1/5）；内容为空或尺寸不对时返回 null
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        return create(content, width, height, logo, 1);
    }

    /**
     * 同 createQRImage，但不留白边
     */
    public static Bitmap createQRImage1(String content, int width, int height, Bitmap logo) {
        return create(content, width, height, logo, 0);
    }

    /**
     * 按字节生成二维码（字节模式，每个字节原样写入）
     */
    public static Bitmap createQRImage(byte[] content, int width, int height, Bitmap logo) {
        // ISO-8859-1 maps each byte 0–255 to one char and back. Decoding here and encoding with
        // the same charset hint in ZXing therefore keeps the bytes unchanged.
        return content == null ? null : create(new String(content, java.nio.charset.StandardCharsets.ISO_8859_1), "ISO-8859-1", width, height, logo, 1);
    }

    private static Bitmap create(String content, int width, int height, Bitmap logo, int margin) {
        return create(content, "utf-8", width, height, logo, margin);
    }

    private static Bitmap create(String content, String charset, int width, int height, Bitmap logo, int margin) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, charset);
            // Level H is ZXing's highest error-correction level, giving the most redundancy for
            // the area the logo covers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, margin);
            // The writer scales the matrix to the requested width and height, so matrix.get(x, y)
            // is in range for every pixel read below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major buffer: pixel (x, y) sits at y*width+x, which matches setPixels with a
            // stride of width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // For a 300x200 code the logo is a 40 px square with its top-left corner at (130,
                // 80).
                int size = Math.min(width, height) / 5;
                int left = (width - size) / 2;
                int top = (height - size) / 2;
                // A null source rect draws the whole logo scaled into the target square,
                // stretching it if it is not square.
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
