/*
 * Turns a "yyyy-MM-dd" birthday into an age label by comparing its year, month and day with
 * today's date in the default time zone.
 */
package com.renvavik.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BirthdayToAgeUtil {

    /**
     * Age in whole years today for a birthday "yyyy-MM-dd", e.g. "28岁"; "" when the date can't be
     * read.
     */
    public static String birthdayToAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) return "";
        Date date;
        try {
            // The parser is lenient by default, so "2000-13-01" rolls over to a date in 2001
            // instead of failing, and text after the date is ignored.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
        } catch (ParseException e) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        // One year is taken off until this year's birthday is reached: for a birthday of
        // 1995-08-20, on 2024-08-19 the result is 29 - 1 = 28.
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A future birthday would give a negative age; it is shown as "0岁".
        return Math.max(age, 0) + "岁";
    }
}
