/*
 * Carries a list of elevator open records. Most string getters of a record take an int flag: with
 * 1 they return the field's own name as a literal, and with any other value the stored value. This
 * lets one method supply both the key name and its value. userStatus, resultCode and macAddress
 * have plain getters without the flag.
 */
package com.bit.communityOwner.model.bean;

import java.util.ArrayList;

public class ElevatorOpenHistoryRequst {


    /**
     * Public and starts null until assigned directly or through the setter.
     */
    public ArrayList< ElevatorRecord > elevatorRecords ;

    /**
     * Static nested, so records can be created without an outer request object.
     */
    public  static class ElevatorRecord{
        private String communityId;              //小区id

        private String userId;                 //用户id

        private String deviceId;                 //设备(电梯门禁id=创建模块返回ID)

        private String deviceManufacturer;      //设备生产厂商（电梯门禁厂商如：XX电梯）

        private String useStyle;                //设备安装位置（楼门与电梯对应）

        private String keyNo;                   //门锁串号

        private String result;                //开门结果代码

        private String time;                  //开门时间

        private int userStatus; //0-APP开门 1-蓝牙开门

        private int resultCode;  //错误码

        private  String  macAddress;

        /**
         * Plain getter; this field and the two after it take no flag argument.
         */
        public int getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * Example: getCommunityId(1) returns "communityId" even when the field is null;
         * getCommunityId(0) or (2) returns the stored value, possibly null.
         */
        public String getCommunityId(int d) {
            if (d==1){
                return "communityId";
            }
            return communityId;
        }

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public String getUserId(int d) {
            if (d==1){
                return "userId";
            }
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDeviceId(int d) {
            if (d==1){
                return "deviceId";
            }
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceManufacturer(int d) {
            if (d==1){
                return "deviceManufacturer";
            }
            return deviceManufacturer;
        }

        public void setDeviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
        }

        public String getUseStyle(int d) {
            if (d==1){
                return "useStyle";
            }
            return useStyle;
        }

        public void setUseStyle(String useStyle) {
            this.useStyle = useStyle;
        }

        public String getKeyNo(int d) {
            if (d==1){
                return "keyNo";
            }
            return keyNo;
        }

        public void setKeyNo(String keyNo) {
            this.keyNo = keyNo;
        }

        /**
         * Same rule: a flag of 1 yields "result", anything else the stored result code string.
         */
        public String getResult(int d) {
            if (d==1){
                return "result";
            }
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTime(int d) {
            if (d==1){
                return "time";
            }
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Returns the shared list reference, null if never set.
     */
    public ArrayList<ElevatorRecord> getElevatorRecords() {
        return elevatorRecords;
    }

    public void setElevatorRecords(ArrayList<ElevatorRecord> elevatorRecords) {
        this.elevatorRecords = elevatorRecords;
    }
}
