package com.bit.lib.net;

/**
 * 请求失败时交给DateCallBack.onFailure的说明
 */
public class ServiceException extends Exception {
    private String msg;

    public ServiceException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
