/*
 * Single hook that BaseNetUtis passes with every request it sends to ApiRequester.
 */
package com.bit.lib.net;

public interface OnOverallNetCallBackListener {
    /**
     * 事件总回调
     */
    void OnOverallNetCallBack(DateCallBack callBack);
}
