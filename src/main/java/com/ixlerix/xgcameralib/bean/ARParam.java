/*
 * Input for AutoRegisteredTask: picData is sent as the picture, and bmp, when not null, is
 * JPEG-compressed as the face.
 */
package com.ixlerix.xgcameralib.bean;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.ByteArrayOutputStream;

/**
 * 自动注册参数：整图JPEG、用户信息、人脸剪切图及人脸中点
 */
public class ARParam {
    public ByteArrayOutputStream picData;
    public String userName;
    public String userID;
    public Bitmap bmp;
    public Point faceCenter;
}
