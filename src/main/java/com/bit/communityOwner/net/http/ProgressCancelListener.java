/*
 * Callback a progress dialog invokes when the user cancels it.
 */
package com.bit.communityOwner.net.http;

/**
 * 进度框被取消时通知请求方
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
