/*
 * Millisecond durations for cache refresh and failure windows; for example, refresh_min_3 is
 * 180,000.
 */
package com.bit.lib.net;

public class CacheTimeConfig {
    public final static long refresh_min_3 = 60 * 1000 * 3;
    public final static long refresh_min_5 = 60 * 1000 * 5;
    public final static long refresh_min_10 = 60 * 1000 * 10;
    public final static long refresh_hour = 60 * 1000 * 60;
    public final static long refresh_day = 24 * 60 * 60 * 1000;

    public final static long refresh_s_1 = 1000;
    public final static long refresh_ms_5 = 500;

    public final static long failure_day = 24 * 60 * 60 * 1000;
    /**
     * failure_month is 30 days and failure_year is 360 days. failure_forever is 36,000 days,
     * computed as a long because failure_day is a long.
     */
    public final static long failure_month = 3 * 10 * failure_day;
    public final static long failure_year = 12 * 3 * 10 * failure_day;
    public final static long failure_forever = 100 * 12 * 3 * 10 * failure_day;
}
