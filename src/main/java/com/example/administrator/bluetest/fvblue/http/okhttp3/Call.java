package com.example.administrator.bluetest.fvblue.http.okhttp3;

/**
 * 一次 HTTP 请求
 */
public interface Call {
    void cancel();

    boolean isCanceled();
}
