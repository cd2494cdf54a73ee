package com.bit.communityOwner.model.bean;

/**
 * The answer of adding a comment; nothing of it is read.
 */
public class AnswerComment {
}
