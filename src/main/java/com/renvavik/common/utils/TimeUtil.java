/*
 * Time helpers that turn durations and timestamps into display text and compare dates. Several
 * methods take timestamps in seconds and multiply by 1000. timeParse, isSameDay,
 * formatCommonTime(long) and formatDateTime0, 1 and 2 take milliseconds instead. The fixed-pattern
 * SimpleDateFormat fields each serve one method. DateTimeFormatter3 is shared by several methods,
 * each of which applies its own pattern immediately before formatting, so no pattern carries over
 * from one call to the next.
 */
package com.renvavik.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * MINUTE_1 and SECOND_60 hold the same value, 60000 ms. HOUR_1 and DAY_1 derive from it
     * (3600000 and 86400000 ms) and are not final.
     */
    public final static long MINUTE_1 = 60 * 1000L;
    public final static long SECOND_60 = 60 * 1000L;
    public static long HOUR_1 = 60 * MINUTE_1;
    public static long DAY_1 = 24 * HOUR_1;


    public static String timeParse(long duration) {

        // Minutes are not wrapped at 60, and the seconds are the remainder after whole minutes, so
        // 3725000 ms gives 62 min and 5 s, printed as "62:05".
        String time = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );

        return time;
    }

    public static boolean isSameDay(long lastTime, long currentTime) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentTime);
        Calendar lastTimeDate = Calendar.getInstance();
        lastTimeDate.setTimeInMillis(lastTime);
        // Both calendars use the default time zone. Matching year and day-of-year means the same
        // calendar date, and the year check stops equal day numbers in different years from
        // matching.
        return lastTimeDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
                && lastTimeDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR);

    }


    public static String formatCommonTime(String time) {
        // Digit-only strings are treated as seconds and converted to milliseconds. Anything else,
        // including an empty string, is returned unchanged.
        if (StringUtils.isNumberString(time)) {
            return formatCommonTime(Long.parseLong(time) * 1000);
        } else {
            return time;
        }
    }

    public static String formatCommonTime(long time) {
        Date date = new Date(time);
        return commentFormat.format(date);
    }


    /**
     * Calendar.HOUR is the 12-hour field and the minute is not zero-padded, so 14:05 appears in
     * the time part as "2:5".
     */
    private static String getDateOutYear(Calendar calendar) {
        StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.YEAR)).append("年")
                .append(getDateMonth(calendar)).append("月")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("日")
                .append(" " +
                        calendar.get(Calendar.HOUR)).append(":")
                .append(calendar.get(Calendar.MINUTE));
        return sb.toString();
    }

    /**
     * Same layout as getDateOutYear without the year, with the same 12-hour, unpadded time part.
     */
    private static String getDateInYear(Calendar calendar) {
        StringBuilder sb = new StringBuilder();
        sb.append(getDateMonth(calendar)).append("月")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append("日")
                .append(" " +
                        calendar.get(Calendar.HOUR)).append(":")
                .append(calendar.get(Calendar.MINUTE));
        return sb.toString();
    }

    public static String getDateMonth(Calendar calendar) {
        int currentMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so January (0) returns "1".
        return String.valueOf(currentMonth + 1);
    }

    public static String getDateYear(Calendar calendar) {
        int currentYear = calendar.get(Calendar.YEAR);
        return currentYear + "";
    }


    public static String getDay4Week(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Any other value gives an empty
        // string.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        switch (week) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
        }
        return "";
    }

    /**
     * 根据时间戳，获取星期几
     *
     * @param timeStamp 时间戳，精确到秒
     */

    public static String getWeekByTimeStamp(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp * 1000));  // *1000 是精确到秒
        String week = "";
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        // Same mapping as getDay4Week, reading weekDays at num - 1. The default branch leaves the
        // result empty.
        int num = calendar.get(Calendar.DAY_OF_WEEK);

        switch (num) {
            case 1:
                week = weekDays[0];
                break;
            case 2:
                week = weekDays[1];
                break;
            case 3:
                week = weekDays[2];
                break;
            case 4:
                week = weekDays[3];
                break;
            case 5:
                week = weekDays[4];
                break;
            case 6:
                week = weekDays[5];
                break;
            case 7:
                week = weekDays[6];
                break;
            default:
                break;
        }

        return week;
    }

    public static String formatDateTime(long timeStamp) {

        // Takes seconds, unlike the three numbered variants below, which take milliseconds.
        return DateTimeFormatter.format(new Date(timeStamp * 1000));
    }

    public static String formatDateTime0(long timeStamp) {

        return DateTimeFormatter0.format(new Date(timeStamp));
    }

    public static String formatDateTime1(long timeStamp) {

        return DateTimeFormatter1.format(new Date(timeStamp));
    }

    public static String formatDateTime2(long timeStamp) {

        return DateTimeFormatter2.format(new Date(timeStamp));
    }

    private static SimpleDateFormat DateTimeFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    private static SimpleDateFormat DateTimeFormatter0 = new SimpleDateFormat("dd-MM-yyyy H:mm");

    public static boolean isCurrentYear(long timeStamp) {
        // Compares the year of the seconds timestamp with the current year, both formatted in the
        // default time zone.
        DateTimeFormatter3.applyPattern("yyyy");
        String src = DateTimeFormatter3.format(new Date(timeStamp * 1000));
        String dst = DateTimeFormatter3.format(new Date(System.currentTimeMillis()));
        return TextUtils.equals(src, dst);
    }

    public static boolean isCurrentDay(long startTime, long endTime) {
        // Both arguments are in seconds. The result says whether they fall on the same yyyy-MM-dd
        // date, not whether either of them is today.
        DateTimeFormatter3.applyPattern("yyyy-MM-dd");
        String startDate = DateTimeFormatter3.format(new Date(startTime * 1000));
        String endDate = DateTimeFormatter3.format(new Date(endTime * 1000));
        return TextUtils.equals(startDate, endDate);
    }

    private static SimpleDateFormat DateTimeFormatter1 = new SimpleDateFormat("dd-MM H:mm");

    private static SimpleDateFormat DateTimeFormatter2 = new SimpleDateFormat("H:mm");

    private static SimpleDateFormat DateTimeFormatter3 = new SimpleDateFormat();

    private static DynamicTimeFormat commentFormat = new DynamicTimeFormat();


    public static String formatCustomDateTime(long timeStamp, String pat) {
        DateTimeFormatter3.applyPattern(pat);
        return DateTimeFormatter3.format(new Date(timeStamp * 1000));
    }

    public static String formatDateTime(long timeStamp, String pat, String pat2) {
        StringBuilder formatSb = new StringBuilder();

        long millisPara = System.currentTimeMillis();
        // dValue is negative for future timestamps, so those also take the weekday branch.
        long dValue = millisPara - timeStamp * 1000; //毫秒
        // Within seven days the result is the weekday name, a space and the time formatted by pat,
        // e.g. "周三 14:05" with pat "HH:mm". Older times use pat2 alone.
        if (dValue < DAY_1 * 7) {
            DateTimeFormatter3.applyPattern(pat);
            formatSb.append(getWeekByTimeStamp(timeStamp)).append(" ").append(
                    DateTimeFormatter3.format(new Date(timeStamp * 1000))
            );
            return formatSb.toString();
        } else {
            DateTimeFormatter3.applyPattern(pat2);
            return DateTimeFormatter3.format(new Date(timeStamp * 1000));

        }
    }


}
