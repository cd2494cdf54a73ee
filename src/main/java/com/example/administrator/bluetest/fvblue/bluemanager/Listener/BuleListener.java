package com.example.administrator.bluetest.fvblue.bluemanager.Listener;

import com.example.administrator.bluetest.fvblue.http.bean.Key;

/**
 * 蓝牙开锁回调
 */
public interface BuleListener {
    /**
     * @param isSuccess 是否开锁成功
     * @param lockKey   开锁用的钥匙
     * @param state     结果状态，见 FVBuleManager.STATE_*
     */
    void UnLock(boolean isSuccess, Key lockKey, int state);
}
