// Stand-in for PictureSelector's PhotoView (com.luck.picture.lib.photoview): an ImageView that fits its picture
// and zooms it with a pinch (1x to 3x) about the fingers.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final ScaleGestureDetector detector;
    private float scale = 1;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        // Only pinch zoom is handled in this stub, unlike PhotoView, which also zooms on a double
        // tap and lets the zoomed picture be dragged.
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector d) {
                float f = Math.max(1, Math.min(3, scale * d.getScaleFactor())) / scale;
                if (getScaleType() != ScaleType.MATRIX) {
                    Matrix m = new Matrix(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                    setImageMatrix(m);
                }
                Matrix m = new Matrix(getImageMatrix());
                m.postScale(f, f, d.getFocusX(), d.getFocusY());
                setImageMatrix(m);
                scale *= f;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.onTouchEvent(event) || event.getPointerCount() > 1;
    }
}
