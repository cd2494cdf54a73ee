/*
 * Holds one constant string for use as a log tag.
 */
package com.bit.communityOwner.util;

/**
 * 日志标签
 */
public class Tag {
    public static final String tag = "communityOwner";
}
