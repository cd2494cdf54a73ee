/*
 * Holds the custom permission strings declared for this application id, which the push services
 * reference.
 */
package com.bit.fuxingwuye;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bit.officeBuildingOwner.permission.JPUSH_MESSAGE";

    public static final String officeBuildingOwner = "getui.permission.GetuiService.com.bit.officeBuildingOwner";
  }
}
