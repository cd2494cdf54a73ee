/*
 * Checks DateUtils' two formatters on millisecond timestamps passed as strings: recent times get
 * relative text, old times get a date (secondToTime2) or a date and minute (secondToTime), and
 * empty or zero input gives "0".
 */
package com.bit.communityOwner.ui.trade.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The time text of the feed, comments and praises. */
public class DateUtilsTest {

    @Test
    public void recentTimesAreRelativeOlderOnesAreDates() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.secondToTime2(now - 20 * 1000L + ""));
        assertEquals("5分钟前", DateUtils.secondToTime2(now - 5 * 60 * 1000L - 1000 + ""));
        Calendar old = Calendar.getInstance();
        // Calendar.set leaves the current seconds and milliseconds in place, which neither format
        // shows; the date is in the local time zone.
        old.set(2018, Calendar.DECEMBER, 15, 2, 30);
        assertEquals("2018-12-15", DateUtils.secondToTime2(old.getTimeInMillis() + ""));
        assertEquals("2018-12-15 02:30", DateUtils.secondToTime(old.getTimeInMillis() + ""));
    }

    @Test
    public void missingTimeIsZero() {
        assertEquals("0", DateUtils.secondToTime2(""));
        assertEquals("0", DateUtils.secondToTime2("0"));
    }
}
