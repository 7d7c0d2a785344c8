/*
 * Picks the coarsest relative label that fits: the gap from now is tested against one minute and
 * one hour first, and then calendar day and year are compared in the default time zone.
 */
package com.renvavik.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time relative to now: "刚刚", "5分钟前", "3小时前" (same day), "昨天 14:05",
 * "03-12 14:05" (this year), "2019-03-12" (earlier years). Future times read "刚刚".
 */
public class DynamicTimeFormat {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    public String format(Date date) {
        long now = System.currentTimeMillis();
        // Negative for a future date, which then falls into the first branch.
        long diff = now - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        boolean sameDay = sameYear && today.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        // Checked before sameDay, so a time 50 minutes ago on the previous day, just before
        // midnight, still reads "50分钟前".
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (sameDay) {
            // Whole hours, cut down: a gap of 2 h 59 min gives "2小时前".
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Stepping back one day also crosses the year end, so on 1 January a time on 31 December
        // counts as yesterday.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (sameYear) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
