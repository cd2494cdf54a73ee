/*
 * Formats and parses times with SimpleDateFormat, building a new formatter on each call so no
 * formatter instance is shared between threads. Formatting and parsing use the device's default
 * time zone, and only isExpiration pins UTC. The String overloads parse a millisecond count and,
 * through the private format, turn any parse or format failure into the empty string.
 */
package com.bit.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具：时间戳为毫秒，格式化失败时返回""
 */
public class TimeUtils {

    private static String format(String pattern, long stamp) {
        // No zone is set, so the text is in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(stamp));
    }

    private static String format(String pattern, String stamp) {
        try {
            // trim lets surrounding spaces pass; null, empty, decimal or non-numeric text throws
            // and yields "".
            return format(pattern, Long.parseLong(stamp.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * OSS临时凭证是否已过期（过期时间为UTC的 yyyy-MM-dd'T'HH:mm:ss'Z'），读不出时按过期处理
     */
    public static boolean isExpiration(String expiration) {
        if (StringUtils.isBlank(expiration)) {
            return true;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A time equal to now already counts as expired; parse reads from the start of the
            // text and ignores anything after the matched pattern.
            return sdf.parse(expiration).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * 当前时间 yyyyMMddHHmmss（用于对象名）
     */
    public static String getCurrentTime() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    public static String getCurrentDateWithHM() {
        return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
    }

    /**
     * 当前时间加上若干小时 yyyy-MM-dd HH:mm
     */
    public static String addDateMinut(int hour) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the day, month and year over as needed, so 3 hours added at 22:30
        // gives 01:30 the next day; a negative value moves back.
        c.add(Calendar.HOUR_OF_DAY, hour);
        return format("yyyy-MM-dd HH:mm", c.getTimeInMillis());
    }

    /**
     * yyyy-MM-dd HH:mm 转为毫秒时间戳
     */
    public static String StampToDate(String date) throws ParseException {
        // Parses in the default time zone and returns the millisecond count as text; unlike the
        // other methods, bad input throws ParseException instead of returning "".
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date).getTime());
    }

    public static String stampToMonthDayWithHm(long stamp) {
        return format("MM-dd HH:mm", stamp);
    }

    public static String stampTodate1(String stamp) {
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    public static String stampTodate(long stamp) {
        return format("yyyy-MM-dd", stamp);
    }

    public static String stampTodate(String stamp) {
        return format("yyyy-MM-dd", stamp);
    }

    public static String dateTo(long stamp) {
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    public static String dateTo(String stamp) {
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    /**
     * The year, month and day characters in the pattern are literal text between the numbers.
     */
    public static String dateTo1(long stamp) {
        return format("yyyy年MM月dd日 HH:mm", stamp);
    }

    public static String dateTo1(String stamp) {
        return format("yyyy年MM月dd日 HH:mm", stamp);
    }

    public static String stampToDateWithHms(long stamp) {
        return format("yyyy-MM-dd HH:mm:ss", stamp);
    }

    public static String stampToDateWithHms(String stamp) {
        return format("yyyy-MM-dd HH:mm:ss", stamp);
    }

    public static String dateToStamp(long stamp) {
        // Produces the same text as dateTo for the same input.
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    public static String dateToStamp(String stamp) {
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    public static String dateToYearMonth(long stamp) {
        return format("yyyy-MM", stamp);
    }

    public static String dateToYearMonth(String stamp) {
        return format("yyyy-MM", stamp);
    }
}
