/*
 * Holds the parameters of one request as a raw HashMap, along with flags that ApiRequester reads
 * to decide whether errors show a toast and whether a cached response is used. Setters and put
 * return the same instance, so calls can be chained.
 */
package com.bit.lib.net;

import java.util.HashMap;

public class BaseMap<T> extends HashMap {
    /**
     * Defaults to true, so network errors show a toast unless a caller turns this off.
     */
    private boolean showProgress = true;

    private boolean isNeedCash = false;
    private String cashKey = "";
    private long refreshTime;
    private long failureTime;
    /**
     * Defaults to true, but it only has an effect when isNeedCash is also true.
     */
    private boolean isErrorReponceGetCash = true;
    /**
     * When non-null, post sends this object as the JSON body instead of the map entries.
     */
    private T t;

    private String progressDesc;

    public BaseMap() {
        init();
    }

    /**
     * Turns caching on with the given key and times. Unlike the no-arg constructor, it does not
     * call init.
     */
    public BaseMap(String cashKey, long refreshTime, long failureTime) {
        this.isNeedCash = true;
        this.cashKey = cashKey;
        this.refreshTime = refreshTime;
        this.failureTime = failureTime;
    }

    /**
     * Returns this instead of the previous value, so puts can be chained.
     */
    @Override
    public BaseMap put(Object key, Object value) {
        super.put(key, value);
        return this;
    }

    public boolean isErrorReponceGetCash() {
        return isErrorReponceGetCash;
    }

    public BaseMap setErrorReponceGetCash(boolean errorReponceGetCash) {
        isErrorReponceGetCash = errorReponceGetCash;
        return this;
    }

    public T getT() {
        return t;
    }

    public BaseMap setT(T t) {
        this.t = t;
        return this;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public boolean isNeedCash() {
        return isNeedCash;
    }

    public String getCashKey() {
        return cashKey;
    }

    /**
     * Empty hook run by the no-arg constructor. Subclasses can override it to fill default
     * entries.
     */
    public void init() {

    }

    public void showNoDateLayout() {

    }

    public void showNoNetLayout() {
    }

    public String getProgressDesc() {
        return progressDesc;
    }

    public BaseMap setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
        return this;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public BaseMap setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }
}
