package com.bit.communityOwner.model.bean;

/**
 * A page of popular shops: POST /v1/biz/shop/getVipShops; nothing of it is read.
 */
public class ReMenResponceBean {
}
