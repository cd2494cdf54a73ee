package com.bit.lib.net;

/**
 * These are the values passed as the int state argument of DateCallBack callbacks.
 */
public interface BaseState {
    //无数据
    int TYPE_NO_DATA = 0;
    //设置网络
    int TYPE_NO_NET = 1;
    //数据成功
    int TYPE_SUCCESS = 2;
    //数据失败
    int TYPE_FAILURE = 3;
    //数据过时
    int TYPE_TIME_OUT = 4;
    //其他失败状态
    int TYPE_OTHER = 5;
    //取消
    int TYPE_CANCLE = 6;
    //刷新
    int TYPE_REFRESH = 7;
}
