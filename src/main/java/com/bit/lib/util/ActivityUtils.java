/*
 * Keeps a list of this app's activities and finds the one on top. init stores the Application and
 * registers a lifecycle callback that appends each created, started or resumed activity to a
 * shared static list and removes it on destroy. getTopActivity reads the last list entry, and when
 * the list is empty it uses reflection on the framework's activity thread. init must run before
 * getApp or anything that calls it, or a NullPointerException is thrown.
 */
package com.bit.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc  : Activity相关的工具类
 * </pre>
 */
public final class ActivityUtils {

    /**
     * Throwing here blocks instances even when the constructor is reached through reflection.
     */
    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    @SuppressLint("StaticFieldLeak")
    private static Application sApplication;
    private static final String TAG = "ActivityUtils";
    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(@NonNull Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        init((Application) context.getApplicationContext());
    }

    public static void init(@NonNull Application app) {
        sApplication = app;
        // Activities whose lifecycle events all happened before this call are not in the list, so
        // only the reflection fallback in getTopActivity can find them.
        sApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * 获取Application
     */
    public static Application getApp() {
        if (sApplication != null) return sApplication;
        throw new NullPointerException("u should init first");
    }


    /**
     * Ordered oldest to newest, with the last element treated as the top; the same activity can
     * appear more than once.
     */
    private static final LinkedList<Activity> listActivity = new LinkedList<>();

    /**
     * Created, started and resumed events push to the list, destroy removes, and the remaining
     * events are ignored.
     */
    private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // remove drops one occurrence per call and returns true while it found one, so the
            // loop clears every copy. For example, [A, B, A] becomes [B] when A is destroyed.
            while (listActivity.remove(activity)) {
            }
        }
    };

    /**
     * Appends unless the activity is already last. With [A, B], resuming B leaves it unchanged,
     * while resuming A gives [A, B, A]; getLast cannot fail here because contains was true.
     */
    private static void setTopActivity(Activity activity) {
        if (listActivity.contains(activity)) {
            if (!listActivity.getLast().equals(activity)) {
                listActivity.addLast(activity);
            }
        } else {
            listActivity.addLast(activity);
        }
    }


    /**
     * Returns the live list itself, so a caller that changes it changes the tracking.
     */
    public static LinkedList<Activity> getListActivity() {
        return listActivity;
    }

    /**
     * 返回top context(Activity优先, app其次）
     */
    public static Context getTopActivityOrApp() {
        // The foreground check comes first, so a backgrounded app gets the Application even if
        // activities remain listed.
        if (isAppForeground()) {
            Activity topActivity = getTopActivity();
            if (topActivity != null) {
                return topActivity;
            }
        }

        return getApp();

    }

    /**
     * APP是否在前台
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Returns false when the service is missing, the list is null or empty, or no process is
        // at foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processLst = am.getRunningAppProcesses();
        if (processLst == null || processLst.size() == 0)
            return false;
        else {
            for (ActivityManager.RunningAppProcessInfo process : processLst) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Only the first foreground process is examined; if it has another name, the
                    // result is false even if a later entry would match.
                    return process.processName.equals(getApp().getPackageName());
                }
            }
        }
        return false;
    }

    /**
     * 获取栈顶activity对象
     */
    static Activity getTopActivity() {
        if (!listActivity.isEmpty()) {
            Activity activity = listActivity.getLast();
            if (activity != null) {
                return activity;
            }
        }
        // Reads the activity thread's activities map and returns the first record whose paused
        // flag is false; any reflection failure is printed and null is returned.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) return null;
            // When several records are unpaused, the map's iteration order decides which one is
            // returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    // Recording the found activity lets the next call return it from the list
                    // without reflection.
                    setTopActivity(activity);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Scans up to 100 running tasks and relaunches the top activity of the first one belonging to
     * this package; if none matches, nothing happens.
     */
    public static void appToForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo appTask : list) {
            if (appTask.topActivity.getPackageName().equals(context.getPackageName())) {
                //把本应用的栈顶Activity切换到前台
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName componentName = new ComponentName(context.getPackageName(),
                        appTask.topActivity.getClassName());
                intent.setComponent(componentName);
                // NEW_TASK is required when startActivity is called from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
    }
}
