/*
 * Date helpers built on SimpleDateFormat and Calendar with the China locale. They format
 * timestamps, convert between patterns, describe relative times, name weekdays and do day
 * arithmetic. Parse failures fall back to the input, 0 or false instead of throwing, and several
 * helpers build on each other, for example getChinaDayOfWeek on getTimeLong.
 */
package com.braledex.base.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static String convertDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 相对现在的时间描述，如“5分钟前” */
    public static String getDescriptionTimeFromTimestamp(long time) {
        // Seconds since time, so a future time gives a negative value and reads as 刚刚. For
        // example, 7200 seconds is under 86400 and gives 2小时前, while 30 days or more switch to the
        // plain date.
        long diff = (System.currentTimeMillis() - time) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 30 * 86400L) return diff / 86400 + "天前";
        return convertDate(time, "yyyy-MM-dd");
    }

    /** 日期格式：2015-09-05 */
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 日期格式：20150905 */
    public static final SimpleDateFormat FORMAT_YYYYMMDD = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /** 日期格式（不补零）：2015-9-5 */
    public static final SimpleDateFormat FORMAT_YYYYMD = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);

    /** 日期字符串换格式，解析失败时原样返回 */
    public static String convertDateString(String date, SimpleDateFormat from, SimpleDateFormat to) {
        try {
            return to.format(from.parse(date));
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /** "yyyy-MM-dd" 转毫秒，解析失败为0 */
    public static long getTimeLong(String date) {
        try {
            return FORMAT_DATE.parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd" 转 "yyyy年MM月dd日" */
    public static String formatDateStr(String date) {
        return convertDateString(date, FORMAT_DATE, new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA));
    }

    /** "yyyy-MM-dd" 是星期几，如“周一” */
    public static String getChinaDayOfWeek(String date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(getTimeLong(date));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the seven
        // characters starting with Sunday; an unparsable date becomes timestamp 0 and still yields
        // a weekday.
        return "周" + "日一二三四五六".charAt(calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1);
    }

    /** "yyyy-MM" 月份的天数 */
    public static int getDaysOfCurMonth(String yearMonth) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // clear resets all fields so that only year, month and day 1 are set; the month is made
        // zero-based, so month 2 of a leap year gives 29.
        calendar.clear();
        calendar.set(Integer.parseInt(yearMonth.split("-")[0]), Integer.parseInt(yearMonth.split("-")[1]) - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 今天，"yyyy-MM-dd" */
    public static String getCurrentDate() {
        return getCurrent(FORMAT_DATE);
    }

    /** 按给定格式的今天 */
    public static String getCurrent(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** 按给定格式的今天 */
    public static String getFormatDate(String pattern) {
        return getCurrent(new SimpleDateFormat(pattern, Locale.CHINA));
    }

    /** 给定日期的前一天，同一格式 */
    public static String getYesterday(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(format.parse(date));
            // Calendar.add rolls across month and year boundaries, so the first day of a month
            // yields the last day of the previous month.
            calendar.add(java.util.Calendar.DAY_OF_MONTH, -1);
            return format.format(calendar.getTime());
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /** 日期a是否早于日期b（同一格式） */
    public static boolean isBefore(String a, String b, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.parse(a).before(format.parse(b));
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** 从time起第days天的日期，"yyyy-MM-dd" */
    public static String dateAfterDays(long time, int days) {
        // Adds days times 86400000 ms, for example 172800000 ms for 2 days; a negative days value
        // gives earlier dates.
        return convertDate(time + days * 24 * 3600 * 1000L, "yyyy-MM-dd");
    }

    /** time所在的日期是否在今天之后 */
    public static boolean isAfterToday(long time) {
        // Zero-padded yyyyMMdd strings sort like the dates they hold, so only a later calendar day
        // counts, not a later hour today.
        return convertDate(time, "yyyyMMdd").compareTo(getFormatDate("yyyyMMdd")) > 0;
    }
}
