/*
 * Durations in milliseconds, passed as the needRefresh and failure arguments when building cache
 * rows.
 */
package com.bit.handle.config;

public class BitCacheTimeConfig {

    public static final long refresh_min_5 = 1000 * 60 * 5;
    public static final long refresh_min_10 = 1000 * 60 * 10;
    public static final long refresh_hour = 1000 * 60 * 60 * 1;
    public static final long refresh_day = 1000 * 60 * 60 * 24;

    public static final long failure_day = 1000 * 60 * 60 * 24 * 1 ;
    /**
     * The 1000L makes this long arithmetic: 30 days is 2592000000 ms, beyond the int range.
     */
    public static final long failure_month = 1000L * 60 * 60 *24 * 30 ;
    /**
     * Defined as 360 days, 31104000000 ms.
     */
    public static final long failure_year = 1000L * 60 * 60 *24 *360 ;
}
