package com.bit.fuxingwuye;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.bit.officeBuildingOwner";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "bit";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "v1.0.0";

  public static final String BUILD_TIME = "2018.12.15 02:30";
}
