package com.bit.communityOwner.model.bean;

/**
 * A room of the user: POST /v1/room/query-by-user; only the count is read.
 */
public class GetUserRoomListBean {
}
