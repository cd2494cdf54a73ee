/*
 * Filled by AutoRegisteredTask; code defaults to -1 until set.
 */
package com.ixlerix.xgcameralib.bean;

/**
 * 注册结果，code为0表示成功
 */
public class ARResult {
    public int code = -1;
    public String msg;
    public String userID;
}
