/*
 * Decodes the JPEG bytes of a captured picture from the legacy Camera API, then puts the shared
 * CameraInterface back into preview, keeping its isPreviewing flag in step with each stop and
 * start.
 */
package com.ixlerix.xgcameralib.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import com.ixlerix.xgcameralib.util.ImageUtil;

class JpegCallback implements Camera.PictureCallback {
    final CameraInterface cameraInterface;

    JpegCallback(CameraInterface cameraInterface) {
        this.cameraInterface = cameraInterface;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.i("YanZi", "myJpegCallback:onPictureTaken...");
        Bitmap b = null;
        if (null != data) {
            b = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Preview is stopped only when data arrived, but the restart below runs either way, so
            // a null picture still leaves the camera previewing.
            cameraInterface.camera.stopPreview();
            cameraInterface.isPreviewing = false;
        }
        if (null != b) {
            ImageUtil.getRotateBitmap(b, 90.0f);
        }
        //再次进入预览
        cameraInterface.camera.startPreview();
        cameraInterface.isPreviewing = true;
    }
}
