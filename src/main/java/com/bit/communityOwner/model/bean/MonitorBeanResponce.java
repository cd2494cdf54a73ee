package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A page of monitors.
 */
public class MonitorBeanResponce {
    private List<RecordsBean> records;

    public static class RecordsBean {
        private String name;
        private String deviceId;

        public String getName() {
            return name;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
