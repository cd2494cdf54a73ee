/*
 * Contract for HttpRequestUtil.getRequest: onStart runs synchronously inside getRequest on the
 * caller's thread, then onResponse or onFailure, then onFinish, which runs even when the call was
 * canceled.
 */
package com.example.administrator.bluetest.fvblue.http;

import com.example.administrator.bluetest.fvblue.http.okhttp3.Call;

import java.util.Map;

/**
 * 网络请求回调，均在主线程回调
 */
public abstract class HttpRequestCallback<T> {
    public abstract void onStart();

    /**
     * @param content 返回内容
     * @param data    请求时带的参数（含 action）
     */
    public abstract void onResponse(T content, Map<String, String> data);

    public abstract void onFailure(Call call, HttpException error);

    public abstract void onFinish();
}
