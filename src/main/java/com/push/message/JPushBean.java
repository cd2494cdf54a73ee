/*
 * Holds a pushed message's action and data ids, filled by Gson from the notification's extras
 * JSON; both classes are Serializable so the whole bean can travel in a Bundle to the launch
 * screen.
 */
package com.push.message;

import java.io.Serializable;

/**
 * A pushed message that opens a screen when its notification is tapped.
 */
public class JPushBean implements Serializable {
    private String action;
    private DataBean data;

    public String getAction() {
        return action;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills fields by name, so these names must match the JSON keys.
     */
    public static class DataBean implements Serializable {
        private String notice_id;
        private String apply_id;
        private String userId;

        public String getNotice_id() {
            return notice_id;
        }

        public String getApply_id() {
            return apply_id;
        }

        public String getUserId() {
            return userId;
        }
    }
}
