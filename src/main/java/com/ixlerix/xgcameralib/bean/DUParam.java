/*
 * Input for DeleteUserByIDTask; both fields go into the JSON body.
 */
package com.ixlerix.xgcameralib.bean;

/**
 * 删除用户参数
 */
public class DUParam {
    public String userID;
    public String userName;
}
