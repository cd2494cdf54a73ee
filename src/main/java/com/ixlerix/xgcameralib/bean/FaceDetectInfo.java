/*
 * Mutable holder for one detection result; list starts as an empty ArrayList, so readers must
 * check its size before indexing.
 */
package com.ixlerix.xgcameralib.bean;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测结果：list依次为检测结果、整图JPEG、人脸剪切JPEG
 */
public class FaceDetectInfo {
    public List<Object> list = new ArrayList<>();
    public Point faceCenter;
    public Bitmap bmp;
    public int faceID;
    public int mouth;
    public int shark;
    public int node;
}
