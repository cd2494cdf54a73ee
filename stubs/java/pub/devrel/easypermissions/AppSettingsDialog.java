// Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel.easypermissions): a dialog that sends the user to this
// app's system settings page to grant a permission denied for good.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;
    private final Activity activity;

    private AppSettingsDialog(Activity activity) { this.activity = activity; }

    public void show() {
        new AlertDialog.Builder(activity).setTitle("需要权限").setMessage("此功能需要的权限已被拒绝，请到设置中打开。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface d, int w) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) { this.activity = activity; }
        public AppSettingsDialog build() { return new AppSettingsDialog(activity); }
    }
}
