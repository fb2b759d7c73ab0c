/*
 * Converts between epoch timestamps, date strings and display text for a Chinese-language UI,
 * using SimpleDateFormat and Calendar with the device's default locale and time zone. Most methods
 * take timestamps in seconds and multiply by 1000 before formatting, but the long overload of
 * longToStr takes milliseconds, so callers must match units. getToLong and getYearAndMonthToLong
 * return seconds, getDate returns a Date, and bad numeric strings give an empty string instead of
 * an exception. Each call builds its own formatter, so the methods share no mutable state.
 */
package com.pritanix.commonlibrary.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static final String FORMAT_YEAR = "yyyy-MM-dd HH:mm";
    public static final String FORMAT__MONTH = "MM-dd HH:mm";

    public static final String FORMAT_YEAR_MONTH = "yyyy-MM-dd";

    public static final String FORMAT_TODAY = "今天 HH:mm";
    public static final String FORMAT_YESTERDAY = "昨天 HH:mm";

    public static final String FORMAT_YEAR_M_D_HMS = "yyyy-MM-dd HH:mm:ss";

    public static String getDistanceTime(long day1, long day2) {
        // 单位：秒
        long diff;
        long hour;
        // An end that is not after the start, including equal values, gives "0.0天".
        if (day2 <= day1) return "0.0天";
        diff = day2 - day1;
        // diff is in seconds. It is rounded up to whole hours, then up to tenths of a day. For
        // example, 90000 s gives 25 hours, 25/24*10 = 10.42, which rounds up to 11, so the result
        // is "1.1天".
        hour = (long) Math.ceil(diff * 1.0 / 3600);
        return Math.ceil(hour / 24.0 * 10) / 10 + "天";
    }


    public static String getTimeFromDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 根据Long类型时间戳（秒）返回指定格式时间
     *
     * @param time
     * @return
     */
    public static String getFormatTime(String time) {
        try {
            // A null or non-numeric string makes parseLong throw NumberFormatException, which is
            // caught here so the caller gets "".
            return getFormatTime(Long.parseLong(time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据Long类型时间戳（秒）返回指定格式时间
     *
     * @param seconds
     * @return
     */
    public static String getFormatTime(long seconds) {
        long now = System.currentTimeMillis();
        Date target = new Date(now);
        // Seconds are converted to milliseconds for Date.
        Date date = new Date(seconds * 1000);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(target);

        SimpleDateFormat sdf;
        //时间的年份不在同一年
        if (dateCalendar.get(Calendar.YEAR) != targetCalendar.get(Calendar.YEAR)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            int dateDay = dateCalendar.get(Calendar.DAY_OF_YEAR);
            // The same day-of-year means today and one less means yesterday. A later day in the
            // same year, such as tomorrow, falls through to the month-day format.
            int targetDay = targetCalendar.get(Calendar.DAY_OF_YEAR);
            if (dateDay == targetDay) {
                // SimpleDateFormat copies characters outside a-z and A-Z literally, so the Chinese
                // prefix is printed as-is before the hour and minute.
                sdf = new SimpleDateFormat("今天 HH:mm");
            } else if (dateDay == targetDay - 1) {
                sdf = new SimpleDateFormat("昨天 HH:mm");
            } else {
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            }
        }

        return sdf.format(date);
    }

    /**
     * 返回指定格式的时间字符串
     *
     * @param time
     * @param format
     * @return
     */
    public static String longToStr(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // DateFormat.format(Object) reads a Number as milliseconds since the epoch, so this
        // overload expects milliseconds, not seconds.
        return sdf.format(time);
    }

    /**
     * 返回指定格式的时间字符串
     *
     * @param normalDate
     * @param format
     * @return
     */
    public static String longToStr(String normalDate, String format) {
        try {
            // The string is read as seconds and scaled to milliseconds before it goes to the long
            // overload. Non-numeric text returns "".
            long time = Long.valueOf(normalDate) * 1000;
            return longToStr(time, format);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 根据传入的时间字符串返回一个精确到秒的时间戳
     *
     * @param time
     * @return
     */
    public static long getToLong(String time) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat(
                TimeUtils.FORMAT_YEAR_MONTH);
        // The parsed date is local midnight, returned in seconds. parse reads from the start of
        // the string and ignores trailing text, so "2020-05-06 12:00" gives the same value as
        // "2020-05-06". Unparseable input throws ParseException.
        return sdf.parse(time).getTime() / 1000;
    }

    /**
     * 根据传入的时间字符串返回一个精确到秒的时间戳
     *
     * @param time
     * @return
     */
    public static long getYearAndMonthToLong(String time) throws Exception {
        // Gives local midnight of the first day of that month, in seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.parse(time).getTime() / 1000;
    }

    /**
     * 将秒数转换成 x小时x分钟形式的字符串
     *
     * @param seconds
     * @return
     */
    public static String secondsToStringShort(long seconds) {
        StringBuffer buf = new StringBuffer();

        // 3725 gives "1小时2分钟"; leftover seconds are dropped.
        long hours = seconds / (3600);
        // Zero and negative values print "0小时" and "0分钟", so both units are always present. For
        // example, 59 gives "0小时0分钟".
        if (hours > 0) {
            buf.append(hours);
            buf.append("小时");
        } else {
            buf.append("0小时");
        }

        seconds %= 3600;
        long minutes = seconds / 60;
        if (minutes > 0) {
            buf.append(minutes);
            buf.append("分钟");
        } else {
            buf.append("0分钟");
        }


        return buf.toString();
    }


    /**
     * 给指定时间加上指定天数
     *
     * @param date
     * @param day
     */
    public static Date getDiff(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative day moves the date back. Calendar carries month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * 将传入的时间格式化
     *
     * @param dateTime
     * @return
     */
    public static String dateFormatWithYear(String dateTime, String compareTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }

        // dateTime and compareTime are seconds strings, while the no-compare branch passes
        // milliseconds to the long overload.
        String startYear = TimeUtils.longToStr(dateTime, "yyyy");

        String endYear;
        if (TextUtils.isEmpty(compareTime)) {
            endYear = TimeUtils.longToStr(System.currentTimeMillis(), "yyyy");
        } else {
            endYear = TimeUtils.longToStr(compareTime, "yyyy");
        }

        // When both years match, the year is left out of the output.
        if (endYear.equals(startYear)) {
            return TimeUtils.longToStr(dateTime, "MM-dd HH:mm");
        } else {
            return TimeUtils.longToStr(dateTime, "yyyy-MM-dd HH:mm");
        }
    }

    public static String secondsToHMS(int seconds) {
        StringBuilder builder = new StringBuilder();
        int hour = 0;
        int minute = 0;
        // Hours appear only when nonzero, and all fields are padded to two digits. For example,
        // 3725 gives "01:02:05", 125 gives "02:05", and 36000 gives "10:00:00".
        int secondsRemin = seconds % 3600;
        if (seconds >= 3600) {
            hour = seconds / 3600;
            if (secondsRemin != 0) {
                if (secondsRemin >= 60) {
                    minute = secondsRemin / 60;
                    secondsRemin = secondsRemin % 60;
                }
            }
        } else {
            // Under an hour, only minutes and seconds are computed and hour stays 0, so no hour
            // field is written.
            minute = seconds / 60;
            secondsRemin = seconds % 60;
        }
        if (hour != 0) {
            if (hour < 10) {
                builder.append("0");
                builder.append(hour);
                builder.append(":");
            } else {
                builder.append(hour);
                builder.append(":");
            }
        }
        if (minute != 0) {
            if (minute < 10) {
                builder.append("0");
                builder.append(minute);
                builder.append(":");
            } else {
                builder.append(minute);
                builder.append(":");
            }
        } else {
            builder.append("00");
            builder.append(":");
        }

        if (secondsRemin != 0) {
            if (secondsRemin < 10) {
                builder.append("0");
                builder.append(secondsRemin);
            } else {
                builder.append(secondsRemin);
            }
        } else {
            builder.append("00");
        }
        return builder.toString();
    }


    public static Date getDate(String dateInString) {
        Date date = null;
        try {
            // Tries the full date-time pattern first and falls back to date-only, so "2020-05-06"
            // parses as midnight. If both patterns fail, both traces are printed and null is
            // returned.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = formatter.parse(dateInString);
            } catch (ParseException e2) {
                e2.printStackTrace();
                e.printStackTrace();
            }
        }
        return date;
    }

}
