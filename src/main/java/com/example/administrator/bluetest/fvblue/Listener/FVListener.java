package com.example.administrator.bluetest.fvblue.Listener;

import com.example.administrator.bluetest.fvblue.http.bean.Key;

import java.util.List;

/**
 * SDK 对外回调：开门结果、密钥包结果
 */
public abstract class FVListener {
    /**
     * 开门结果
     * @param isSuccess 是否开门成功
     */
    public abstract void onDeviceUnLock(boolean isSuccess);

    /**
     * 获取密钥包结果，失败时为 null
     */
    public void onGetKeyPackage(List<Key> keys) {
    }
}
