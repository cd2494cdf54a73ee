// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions): one permission's answer.
package com.tbruyelle.rxpermissions;

/**
 * Lacks the library's equals, hashCode and toString.
 */
public class Permission {
    public final String name;
    public final boolean granted, shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
