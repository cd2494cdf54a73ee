/*
 * Flags a click as fast when it comes within 1000 ms of the previous call. One static timestamp
 * serves every caller and updates on every call, so steady tapping stays rejected.
 */
package com.bit.communityOwner.util;

/**
 * 处理一些按钮被快速点击
 * 
 * 
 */
public class NoFastClickUtils
{
    private static long lastClickTime;
    
    private static int spaceTime = 1000;
    
    public static boolean isFastClick()
    {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime <= spaceTime;
        lastClickTime = time;
        return isFast;
    }
}
