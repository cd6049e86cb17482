/*
 * Computes the length of a month through Calendar.
 */
package com.prilalor.lib.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /** 某年某月（1-12）的天数 */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() stops the current date and time from carrying over. For example, a leap-year
        // February gives 29.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
