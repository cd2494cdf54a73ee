package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush SDK's entry point (the push service cannot be had here). It keeps the push state of this
 * install in the SharedPreferences file "jpush": whether push is stopped, the registration id (empty until init has
 * registered the device, as with the real SDK) and the alias. {@link #openNotification} stands in for the device
 * showing a pushed notification and the user tapping it: as the SDK does, it broadcasts NOTIFICATION_OPENED with the
 * message's extras to the app, unless push is stopped or the device is not registered.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        if (getRegistrationID(context).isEmpty()) {
            prefs(context).edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /** Sets the alias of this device; the callback gets 0, or 6002 (timeout) while the device is not registered. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        final boolean registered = !getRegistrationID(context).isEmpty();
        if (registered) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(registered ? 0 : 6002, alias, tags);
                }
            }
        });
    }

    /** The user taps a pushed notification whose extras are the JSON given; false when push could not reach the device. */
    public static boolean openNotification(Context context, String extras) {
        if (isPushStopped(context) || getRegistrationID(context).isEmpty()) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName()).putExtra(EXTRA_EXTRA, extras));
        return true;
    }
}
