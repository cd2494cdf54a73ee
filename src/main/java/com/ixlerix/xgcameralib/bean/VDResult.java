/*
 * Filled by VedioDetectTask; score is 0 when the reply has none.
 */
package com.ixlerix.xgcameralib.bean;

/**
 * 识别结果，code为0表示识别到已注册用户
 */
public class VDResult {
    public int code = -1;
    public String msg;
    public String userID;
    public String userName;
    public int score;
    public int faceID;
}
