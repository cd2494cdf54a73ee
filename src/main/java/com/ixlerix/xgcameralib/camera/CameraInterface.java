/*
 * Wraps one android.hardware.Camera through its life: open by id, preview on a surface, take a
 * JPEG handed to JpegCallback, then stop and release. isPreviewing gates picture taking and lets
 * preview restart on a new surface.
 */
package com.ixlerix.xgcameralib.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机操作：打开、预览、拍照（JpegCallback处理照片）、关闭
 */
public class CameraInterface {
    Camera camera;
    boolean isPreviewing = false;

    public void doOpenCamera(int cameraId) {
        camera = Camera.open(cameraId);
    }

    /**
     * Stops a running preview first so the display surface can be swapped; doOpenCamera must have
     * run, or camera is null.
     */
    public void doStartPreview(SurfaceHolder holder) throws IOException {
        if (isPreviewing) {
            camera.stopPreview();
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        isPreviewing = true;
    }

    public void doTakePicture() {
        if (isPreviewing && camera != null) {
            camera.takePicture(null, null, new JpegCallback(this));
        }
    }

    /**
     * Clearing camera makes doTakePicture a no-op until the camera is reopened.
     */
    public void doStopCamera() {
        if (camera != null) {
            camera.stopPreview();
            isPreviewing = false;
            camera.release();
            camera = null;
        }
    }
}
