/*
 * Callback contract that delivers a single untyped value per call.
 */
package com.bit.communityOwner.interfaces;

/*
单数据回调
 */
public interface OnCommonListener {
    void OnCallBack(Object data);
}
