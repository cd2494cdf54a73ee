package com.bit.communityOwner.model.bean;

/**
 * The answer of POST /v1/user/room/attestation and /v1/user/member/add; nothing of it is read.
 */
public class HouseBean {
}
