/*
 * Declares no fields of its own. Its static nested RecordsBean exposes a monitor's name and
 * deviceId only for reading.
 */
package com.bit.communityOwner.model.bean;

/**
 * Holds RecordsBean, a monitor.
 */
public class MonitorBeanResponce {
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
