/*
 * Holds compile-time string constants, some used as keys for stored preferences and the rest as
 * literal Chinese labels for app features. Because each key's value is its literal text, renaming
 * a field is harmless, but changing its string would stop code from finding values saved under the
 * old text.
 */
package com.bit.communityOwner.constant;

/**
 * preference常量类
 */
public class PreferenceConst {
    /*********************************用户信息***********************************/
    /**
     * 用户信息
     */
    public static final String USERINFO = "USERINFO";

    /**
     * 是否有权限设置权限
     */
    public static final String IS_HAS_PERMISSION = "is_has_permission";

    /**********************************蓝牙控制板参数************************************/
    public static final String BLUETOOTHELEVATOR = "bluetoothElevator";

    /**
     * The two MiLiDoor keys share a prefix but differ after it, so each names its own entry and
     * they must stay distinct.
     */
    public static final String MILIDOORDEVICE = "MiLiDoorDevice";
    public static final String MILIDOORMAC = "MiLiDoorMac";

    /**
     * The door and elevator date keys are separate strings, so a value stored under one never
     * overwrites the other.
     */
    public static final String STORELOCATEDOORDATE = "storeLocateDoorDate";
    public static final String STORELOCATEELEVATORDATE = "storeLocateElevatorDate";

    /**
     * This key is lowercase with underscores, unlike the camel-case keys above; any lookup must
     * match this exact case.
     */
    public static final String CASH_USER_DATE = "cash_user_date";


    //存储YINSHI  app key
    public static final String YinShi_Key = "YOUR_YINGSHI_APP_KEY";
    //存储YINSHI  app secret
    public static final String YingShi_appSecret = "YingShi_appSecret";



        //存储最新的未读消息数用来显示到首页角标
    public static final String NO_READ_MESSAGE = "no_read_message";
    public static final String PRE_NAME = "ZJBPref";

    //字面意义常量
    public static final String Community_Access="小区门禁";
    /**
     * Each label below is matched or shown by its text, not its field name, so two constants with
     * equal text cannot be told apart by value.
     */
    public static final String visitor="访客通行";
    public static final String linshitongting="临时通行";
    public static final String zhineng_chezha="智能车闸";
    public static final String yuanchengkaimen="远程开门";
    public static final String ganyinkaimen="感应开门";
    public static final String gongchengshezi="工程设置";
    public static final String shequfuwu="社区服务";
    public static final String tiqianhuti="提前呼梯";
    public static final String zhinengjiaju="智能家居";
    public static final String kapianguanli="卡片管理";
    public static final String fhangxingtiao="放行条";
    public static final String Repair_Orders="维修工单";
    public static final String Scanning_Release="扫码放行";
    public static final String Video_Surveillance="视频监控";
    public static final String Device_Management="设备管理";
    public static final String Work_Schedule="工作排班";
    public static final String Security_Alarm="安防警报";
    public static final String Punch_Cleaning="保洁打卡";
    public static final String Patrol_Punch="巡逻打卡";
    public static final String Fault_Reporting="故障申报";
    public static final String Household_Management="住户管理";
    public static final String Fault_Management="故障管理";
    public static final String Intelligent_Elevator="智能梯控";
    public static final String Statistics="数据统计";
    public static final String Online_Consultation="在线咨询";
    public static final String Ble_Test="蓝牙设置";
    public static final String Property_Management="物业费管理";
    public static final String shenghuofuwu="生活服务";
    public static final String lianxiwuye="联系物业";
    public static final String guzhangweixiu="故障报修";
    public static final String yijianbaojing="一键报警";
    public static final String shequdongtai="社区动态";
    public static final String wueyjiaofei="物业缴费";
    public static final String zhoubianshanghu="周边商户";
    /**
     * Its text is identical to that of Video_Surveillance, so an equals check between the two is
     * always true.
     */
    public static final String shipingjiankong="视频监控";


}
