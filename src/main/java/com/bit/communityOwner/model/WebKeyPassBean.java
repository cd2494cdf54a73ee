/*
 * Holds a tenant code and a list of secret code entries, each entry fixing a device directory, a
 * validity window and a maximum use count. Values are supplied through the constructors or the two
 * setters.
 */
package com.bit.communityOwner.model;

import java.util.List;

public class WebKeyPassBean {

    /**
     * Fields are package-private with capitalized names and there are no getters, so code outside
     * this package can read them only through reflection.
     */
    String TenantCode;
    List<SecretCodeInfos> SecretCodeInfos;


    /**
     * Stores the list reference itself, so later changes to the caller's list show through here.
     */
    public WebKeyPassBean(String tenantCode, List<WebKeyPassBean.SecretCodeInfos> secretCodeInfos) {
        TenantCode = tenantCode;
        SecretCodeInfos = secretCodeInfos;
    }

    public void setTenantCode(String tenantCode) {
        TenantCode = tenantCode;
    }

    public void setSecretCodeInfos(List<WebKeyPassBean.SecretCodeInfos> secretCodeInfos) {
        SecretCodeInfos = secretCodeInfos;
    }

    /**
     * Static nested, so entries can be created without an outer instance; start and end times are
     * strings and are not parsed or compared here.
     */
    public static class SecretCodeInfos {

        String DeviceLocalDirectory;
        String ValidStartTime;
        String ValidEndTime;
        int MaxAvailableTimes;

        public SecretCodeInfos(String deviceLocalDirectory, String validStartTime, String validEndTime, int maxAvailableTimes) {
            DeviceLocalDirectory = deviceLocalDirectory;
            ValidStartTime = validStartTime;
            ValidEndTime = validEndTime;
            MaxAvailableTimes = maxAvailableTimes;
        }
    }
}
