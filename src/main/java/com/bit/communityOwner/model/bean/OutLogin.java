package com.bit.communityOwner.model.bean;

/*
账号在别处登录
 */
public class OutLogin {
}
