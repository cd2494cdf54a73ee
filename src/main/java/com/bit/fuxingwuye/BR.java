/*
 * Holds integer ids for the property and variable names used by the data binding classes. Bindings
 * receive these ids in change notifications and in setVariable, and compare them against the
 * constants here. The ids run from 0 to 79, one per name, for 80 constants in all.
 */
package com.bit.fuxingwuye;

public class BR {
  /**
   * Id 0 signals that every property of an object may have changed, not one field; ActionBar-style
   * children report it this way, and the housing binding's onChangeToolbar reacts only to fieldId
   * 0.
   */
  public static final int _all = 0;

  /**
   * Apart from _all, names are listed alphabetically and each id is one more than the previous
   * one, so a new name shifts every later id; always refer to an id through its constant, never by
   * a stored number.
   */
  public static final int acceptTime = 1;

  public static final int account = 2;

  public static final int address = 3;

  public static final int appId = 4;

  public static final int area = 5;

  public static final int auditStatus = 6;

  public static final int beginTime = 7;

  public static final int birthday = 8;

  public static final int brand = 9;

  public static final int buildingId = 10;

  public static final int carColor = 11;

  public static final int carNum = 12;

  public static final int changeType = 13;

  public static final int checkInTime = 14;

  public static final int code = 15;

  public static final int communityId = 16;

  public static final int content = 17;

  public static final int contract = 18;

  public static final int contractNo = 19;

  public static final int creatorAt = 20;

  public static final int creatorId = 21;

  public static final int currentAddress = 22;

  public static final int doorMacArr = 23;

  public static final int driveLicense = 24;

  public static final int employeeId = 25;

  public static final int employeeName = 26;

  public static final int endTime = 27;

  public static final int evaluationStatus = 28;

  public static final int faultDegree = 29;

  public static final int faultType = 30;

  public static final int finishTime = 31;

  public static final int floorId = 32;

  public static final int householdAddress = 33;

  public static final int id = 34;

  public static final int identityCard = 35;

  public static final int message = 36;

  public static final int mobilePhone = 37;

  public static final int name = 38;

  public static final int needPay = 39;

  public static final int nickName = 40;

  /**
   * The underscore is kept because a constant name must match the property name exactly as it is
   * written in layouts and observable classes.
   */
  public static final int old_password = 41;

  public static final int owner = 42;

  public static final int parkId = 43;

  public static final int parkNo = 44;

  public static final int password = 45;

  /**
   * Each id stands only for a name, so the same id serves every class that exposes a property of
   * that name.
   */
  public static final int payStatus = 46;

  public static final int payTime = 47;

  public static final int phone = 48;

  public static final int plotId = 49;

  public static final int politicsStatus = 50;

  public static final int profession = 51;

  public static final int proprietorId = 52;

  public static final int pwd = 53;

  public static final int registerTime = 54;

  public static final int rejectReason = 55;

  public static final int remark = 56;

  public static final int repairAddress = 57;

  public static final int repairAddressId = 58;

  public static final int repairDescribe = 59;

  public static final int repairId = 60;

  public static final int repairMan = 61;

  public static final int repairNo = 62;

  public static final int repairPhone = 63;

  public static final int repairStatus = 64;

  public static final int repairTime = 65;

  public static final int repairType = 66;

  public static final int reportMan = 67;

  public static final int reportPhone = 68;

  public static final int roomId = 69;

  public static final int roomLocation = 70;

  public static final int roomName = 71;

  public static final int sex = 72;

  public static final int telPhone = 73;

  public static final int updateAt = 74;

  public static final int updateBy = 75;

  public static final int usePeople = 76;

  public static final int userId = 77;

  public static final int userName = 78;

  /**
   * workUnit holds the highest id, 79; a new name sorting after it would take 80.
   */
  public static final int workUnit = 79;
}
