/*
 * Formats millisecond timestamps passed as strings. Both public methods go through parse, which
 * turns unparseable text into 0, and both return "0" for a zero or negative time.
 */
package com.bit.communityOwner.ui.trade.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 动态、评论的时间文字；参数为毫秒时间戳的字符串
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 完整时间，例如 "2018-12-15 02:30"；无法解析时为 "0"
     */
    public static String secondToTime(String millis) {
        long time = parse(millis);
        if (time <= 0) {
            return "0";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 相对时间：1分钟内 "刚刚"，1小时内 "N分钟前"，今天 "N小时前"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，
     * 更早 "yyyy-MM-dd"；无法解析时为 "0"
     */
    public static String secondToTime2(String millis) {
        long time = parse(millis);
        if (time <= 0) {
            return "0";
        }
        long now = System.currentTimeMillis();
        // A time in the future gives a negative diff, which falls into the first branch.
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Branches are tried in order, so a time from late yesterday within the last hour reads as
        // minutes: at 00:20, a time of 23:50 gives 30分钟前.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (time >= startOfToday) {
            // Whole hours by integer division: 08:00 seen at 10:30 gives 2小时前.
            return diff / HOUR + "小时前";
        } else if (time >= startOfToday - 24 * HOUR) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(then.getTime());
    }

    private static long parse(String millis) {
        try {
            return Long.parseLong(millis.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
