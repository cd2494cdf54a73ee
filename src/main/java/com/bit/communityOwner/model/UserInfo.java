package com.bit.communityOwner.model;

/**
 * The answer of POST /v1/user/edit; nothing of it is read.
 */
public class UserInfo {
}
