/*
 * Checks a set of Android runtime permissions and reports the outcome through one of three
 * callback methods. checkMorePermissions and onRequestMorePermissionsResult take the same path:
 * denied collects the permissions not yet granted, and judge picks exactly one callback and calls
 * it synchronously. requestMorePermissions only starts the system dialog. The result arrives in
 * the activity's onRequestPermissionsResult. From there, onRequestMorePermissionsResult re-reads
 * the current grant state instead of using the result arrays, and the request code is not checked
 * here. toAppSetting opens the system details page for this app.
 */
package com.bit.communityOwner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个运行时权限的检查与申请
 */
public class PermissionUtils {

    /**
     * Callbacks that receive permissions always get the whole denied list, not only the permission
     * that decided the branch.
     */
    public interface PermissionCheckCallBack {
        /** 全部已授予 */
        void onHasPermission();

        /** 有被拒绝过的权限，系统仍会弹出申请框 */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** 有未授予且系统不再提示说明的权限（从未申请过，或选了不再询问） */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        judge(context, denied(context, permissions), callBack);
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 申请结果回来后再按当前授予情况回调
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        judge(context, denied(context, permissions), callBack);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // settings activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Input order and duplicates are kept. An empty array gives an empty list, which judge reports
     * as all granted.
     */
    private static List<String> denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    private static void judge(Context context, List<String> denied, PermissionCheckCallBack callBack) {
        if (denied.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] array = denied.toArray(new String[0]);
        for (String p : denied) {
            // One denied permission that still warrants a rationale is enough to report
            // onUserHasAlreadyTurnedDown. When context is not an Activity the check is skipped, so
            // any non-empty list ends in onUserHasAlreadyTurnedDownAndDontAsk.
            if (context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                callBack.onUserHasAlreadyTurnedDown(array);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(array);
    }
}
