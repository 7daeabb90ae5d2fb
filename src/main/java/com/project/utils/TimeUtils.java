/*
 * Time formatting helpers: relative wording for a timestamp, a countdown as days plus HH:mm:ss,
 * and the weekday name of a date. friendly_time compares both the raw millisecond difference and
 * the count of calendar-day starts between the time and now.
 */
package com.project.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 把"yyyy-MM-dd HH:mm:ss"（或秒/毫秒时间戳）转成"刚刚"、"5分钟前"、"昨天"等友好时间；无法解析时原样返回
     */
    public static String friendly_time(String time) {
        if (time == null) return "";
        Date date;
        try {
            // A 10-digit value is taken as seconds and multiplied by 1000; 11 to 13 digits are
            // taken as milliseconds.
            if (time.matches("\\d{10,13}")) {
                long t = Long.parseLong(time);
                date = new Date(time.length() == 10 ? t * 1000 : t);
            } else {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            }
        } catch (Exception e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // This counts midnights crossed, not 24-hour spans, so a time late yesterday seen early
        // today gives 1.
        long days = (dayStart(new Date()) - dayStart(date)) / (24 * 3600 * 1000L);
        // Under an hour wins over the day count, so 20 minutes ago across midnight reads 20分钟前. A
        // future time makes diff negative and always reads 刚刚.
        if (days == 0 || diff < 3600 * 1000L) {
            if (diff < 60 * 1000L) return "刚刚";
            if (diff < 3600 * 1000L) return diff / 60000 + "分钟前";
            return diff / 3600000 + "小时前";
        }
        if (days == 1) return "昨天";
        if (days == 2) return "前天";
        // Three to ten days back gives N天前; anything older is shown as the plain date.
        if (days > 2 && days <= 10) return days + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static long dayStart(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 倒计时（秒）转成"HH:mm:ss"，超过一天时前面加"N天"；倒计时结束返回"00"
     */
    public static String getCountDownTime(long seconds) {
        if (seconds <= 0) return "00";
        // Example: 90061 seconds gives d=1, h=1, m=1, s=1, which is "1天01:01:01".
        long d = seconds / 86400, h = seconds % 86400 / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return d > 0 ? d + "天" + hms : hms;
    }

    /**
     * "yyyy-M-d"日期是星期几，如"周一"；无法解析时返回""
     */
    public static String getWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes WEEKS, whose first
            // entry is 周日.
            return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }
}
