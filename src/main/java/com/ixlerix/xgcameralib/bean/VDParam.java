/*
 * Input for VedioDetectTask; null streams are sent as empty strings, and faceID is echoed back.
 */
package com.ixlerix.xgcameralib.bean;

import java.io.ByteArrayOutputStream;

/**
 * 识别参数：整图JPEG、人脸剪切JPEG及人脸ID
 */
public class VDParam {
    public ByteArrayOutputStream picData;
    public ByteArrayOutputStream faceOnly;
    public int faceID;
}
