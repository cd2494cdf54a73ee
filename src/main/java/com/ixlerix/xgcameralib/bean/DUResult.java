/*
 * Filled by DeleteUserByIDTask; userID echoes the request's value.
 */
package com.ixlerix.xgcameralib.bean;

/**
 * 删除结果，code为0表示成功
 */
public class DUResult {
    public int code = -1;
    public String msg;
    public String userID;
}
