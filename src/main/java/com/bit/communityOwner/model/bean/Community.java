/*
 * The community list page and, through RecordsBean, one community's detail. Each community carries
 * a BroadcastSchema that lists a protocol for each device type; getDeviceProtocolsBean looks one
 * up and falls back to an online protocol.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 小区分页列表（/v1/community/page），详情（/v1/community/{id}/detail）为其中的RecordsBean
 */
public class Community {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean implements Serializable {
        private String id;
        private String name;
        /**
         * May be null, so check it before calling getDeviceProtocolsBean.
         */
        private BroadcastSchema broadcastSchema;
        /**
         * Defaults to false; lists set it to mark the chosen community.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BroadcastSchema getBroadcastSchema() {
            return broadcastSchema;
        }

        public void setBroadcastSchema(BroadcastSchema broadcastSchema) {
            this.broadcastSchema = broadcastSchema;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * 小区的蓝牙广播方式：type 为 mix（混合）、analog（模拟）或其它（普通）
     */
    public static class BroadcastSchema implements Serializable {
        /**
         * A plain string compared against the names given in the class comment above.
         */
        private String type;
        private List<DeviceProtocolsBean> deviceProtocols;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<DeviceProtocolsBean> getDeviceProtocols() {
            return deviceProtocols;
        }

        public void setDeviceProtocols(List<DeviceProtocolsBean> deviceProtocols) {
            this.deviceProtocols = deviceProtocols;
        }

        /**
         * 该类设备的协议，没有配置时按在线处理
         */
        public DeviceProtocolsBean getDeviceProtocolsBean(int deviceType) {
            // Returns the first entry with a matching type. For example, with entries for types 2
            // and 2, the earlier one wins; with a null list or no match, a new bean is built.
            if (deviceProtocols != null) {
                for (DeviceProtocolsBean bean : deviceProtocols) {
                    if (bean.getDeviceType() == deviceType) {
                        return bean;
                    }
                }
            }
            // The fallback is built afresh on each call and is not added to the list. For example,
            // asking for type 3 when only type 2 is listed gives a new bean with type 3 and
            // protocol "1".
            DeviceProtocolsBean bean = new DeviceProtocolsBean();
            bean.setDeviceType(deviceType);
            bean.setProtocolType("1");
            return bean;
        }

        /**
         * protocolType：0 离线，1 在线
         */
        public static class DeviceProtocolsBean implements Serializable {
            private int deviceType;
            /**
             * A String code, so compare it with "0" and "1" as strings, not numbers.
             */
            private String protocolType;

            public int getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(int deviceType) {
                this.deviceType = deviceType;
            }

            public String getProtocolType() {
                return protocolType;
            }

            public void setProtocolType(String protocolType) {
                this.protocolType = protocolType;
            }
        }
    }
}
