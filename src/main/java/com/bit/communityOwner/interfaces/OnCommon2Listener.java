/*
 * Callback contract that delivers two untyped values in one call.
 */
package com.bit.communityOwner.interfaces;

/*
多数据回调
 */
public interface OnCommon2Listener {
    void OnCallBack(Object data,Object data2);
}
