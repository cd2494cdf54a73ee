package com.bit.communityOwner.model.bean;

/**
 * The answer of POST /v1/sys/feedback/save; nothing of it is read.
 */
public class GetFeedbackBean {
}
