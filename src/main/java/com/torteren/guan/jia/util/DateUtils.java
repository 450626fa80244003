/*
 * Static date helpers that format the current time, shift dates by whole days, convert between
 * patterns and measure gaps between two timestamps. Every method builds its own SimpleDateFormat,
 * using the device's default locale and time zone, except getOkDate, which parses with an English
 * locale. Several methods take a date as text in a fixed pattern such as "yyyy-MM-dd HH:mm:ss" or
 * "yyyy年MM月dd日", and the input must match it. On a ParseException most of them print the stack
 * trace; some then return a fallback such as 0, 1, null or "暂无数据".
 */
package com.torteren.guan.jia.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期工具类
 */

public class DateUtils {

    /**
     * @功能 获取系统时间
     */
    public static String getCurrentTime() {
        // Formats the current moment as "yyyy-MM-dd HH:mm:ss" in local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    public static String getSystemTime() {
        // Epoch milliseconds written as a decimal string.
        String systemTime = String.valueOf(System.currentTimeMillis());

        return systemTime;
    }


    /**
     * @功能 获取系统日期
     */
    public static String getDateByString() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(date);
        return nowTime;
    }

    /**
     * @功能 获取系统年份
     */
    public static String getYear() {
        Date date = new Date();
        // The pattern keeps the trailing hyphen, so the result is the four-digit year followed by
        // "-".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-");
        String nowTime = sdf.format(date);
        return nowTime;
    }

    /**
     * @功能 获取昨天的日期
     */
    public static String getyesterday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year boundaries, so the day before the first of a
        // month is the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        String nowTime = simpleDateFormat.format(calendar.getTime());
        return nowTime;
    }

    /**
     * @功能 获取当前日期加上指定天数后的日期
     */
    public static String getNextDay(int day) {
        // A negative day moves backwards, and 0 returns today.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        String nowTime = simpleDateFormat.format(calendar.getTime());
        return nowTime;
    }

    /**
     * @功能 获取十天后的日期
     */
    public static String getTenday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 10);
        String nowTime = simpleDateFormat.format(calendar.getTime());
        return nowTime;
    }

    /**
     * @功能 获取系统年份
     */
    public static String getDateByStringyy() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String nowTime = sdf.format(date);
        return nowTime;
    }

    /**
     * @功能 获取format年份
     */
    public static String getDateByStringyy(String string) {
        // The input must look like "yyyy年MM月"; only its year is returned. The getDateByStringmm
        // and getDateByStringdd overloads parse the same way.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        String nowTime = sdf.format(ddd);
        return nowTime;
    }

    /**
     * @功能 获取系统月份
     */
    public static String getDateByStringmm() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        String nowTime = sdf.format(date);
        return nowTime;
    }

    /**
     * @功能 获取系统月份号
     */
    public static String getDateByStringdd() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String nowTime = sdf.format(date);
        return nowTime;
    }

    /**
     * @功能 获取系统format时间
     */
    public static String getDateByStringst(Date date,String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String nowTime = sdf.format(date);
        return nowTime;
    }


    /**
     * @功能 获取format月份
     */
    public static String getDateByStringmm(String string) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        String nowTime = sdf.format(ddd);
        return nowTime;
    }

    /**
     * @功能 获取format月份号
     */
    public static String getDateByStringdd(String string) {
        // The input pattern has no day field, so parsing sets the day to 1 and this always returns
        // "01".
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        String nowTime = sdf.format(ddd);
        return nowTime;
    }

    /**
     * @功能 获取两个日期相差的毫秒数
     */
    public static long dateSubtraction(String kssj, String jssj) {
        // Returns end minus start in milliseconds, which is negative when the end is earlier. A
        // parse failure returns 0, the same as two equal times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(kssj); //// 开始时间
            Date d2 = sdf.parse(jssj); //// 结束时间
            long diff = d2.getTime() - d1.getTime(); // 时间差
            return diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @功能 获取两个日期相差的天时分，不足一分钟时为秒
     */
    public static String dateSubtractions(String kssj, String jssj) {
        // Example: a gap of 90061 seconds gives 90061/86400 = 1 day, 3661/3600 = 1 hour and 61/60
        // = 1 minute, so the result is "1天1小时1分钟". A parse failure returns "暂无数据".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = sdf.parse(kssj); //// 开始时间
            Date d2 = sdf.parse(jssj); //// 结束时间
            long diff = (d2.getTime() - d1.getTime()) / 1000; // 时间差
            String s = "";
            // Each unit is appended only when it is nonzero, so a zero hour between days and
            // minutes is left out.
            if (diff / 86400 != 0) {
                s = diff / 86400 + "天";
            }
            if ((diff % 86400) / 3600 != 0) {
                s = s + (diff % 86400) / 3600 + "小时";
            }
            if ((diff % 3600) / 60 != 0) {
                s = s + (diff % 3600) / 60 + "分钟";
            }
            // Seconds appear only when no larger unit was written: 45 seconds gives "45秒", but
            // 3605 seconds gives just "1小时".
            if (TextUtils.isEmpty(s)) {
                s = s + diff % 60 + "秒";
            }
            return s;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "暂无数据";
    }

    /**
     * @功能 获取指定日期到当前时间相差的年、月、周、日、时、分、秒
     */
    public static Map<String, Integer> calculateTimeDifference(String time) {
        // The input is "yyyy-MM-dd", parsed to local midnight and compared with now. Day, week,
        // hour, minute and second each hold the whole elapsed time in that unit, not a remainder,
        // truncated by integer division. Returns null on a parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
            Date date2 = new Date();
            Map<String, Integer> map = new HashMap<String, Integer>();
            int years, months, days, hours, minutes, seconds;
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            int year1 = calendar1.get(Calendar.YEAR);
            int month1 = calendar1.get(Calendar.MONTH);
            int year2 = calendar2.get(Calendar.YEAR);
            int month2 = calendar2.get(Calendar.MONTH);
            // Counts calendar months by month index only, ignoring days: from month index 10 of
            // one year to index 1 of the next gives 12 + 1 - 10 = 3.
            months = year2 * 12 + month2 - (year1 * 12 + month1);
            if (months < 12) {
                years = 0;
            } else {
                // Below 12 months this stays 0; otherwise it is just the difference of the year
                // fields.
                years = year2 - year1;
            }
            days = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60 * 60 * 24));
            int weeks = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60 * 60 * 24 * 7));
            hours = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60 * 60));
            minutes = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000 * 60));
            seconds = (int) ((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / (1000));
            map.put("year", years);
            map.put("month", months);
            map.put("day", days);
            map.put("week", weeks);
            map.put("hour", hours);
            map.put("minute", minutes);
            map.put("second", seconds);

            return map;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @功能 获取两个日期相差的天数，不足一天按一天计
     */
    public static long getcoutday(String kssj, String jssj) {
        // The pattern "yyyy-MM-dd s" requires a space and a seconds value after the date. Returns
        // the whole number of days, truncated; 1 is returned for a gap under one day in either
        // direction and on a parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd s");
        try {
            Date d1 = sdf.parse(kssj); //// 开始时间
            Date d2 = sdf.parse(jssj); //// 结束时间
            long diff = (d2.getTime() - d1.getTime()) / 1000; // 时间差
            String s1 = "", s2 = "", s3 = "", s4 = "";
            if (diff / 86400 != 0) {
                s1 = diff / 86400 + "";
            }
            if ((diff % 86400) / 3600 != 0) {
                s2 = (diff % 86400) / 3600 + "";
            }
            if (((diff % 86400) % 3600) / 60 != 0) {
                s3 = ((diff % 86400) % 3600) / 60 + "";
            }
            if (((diff % 86400) % 3600) % 60 / 60 != 0) {
                s4 = ((diff % 86400) % 3600) % 60 / 60 + "";
            }
            // Example: 3600 seconds gives 3600/86400 = 0, so 1 is returned; 216000 seconds (2.5
            // days) gives 2, because only gaps under a day are raised to 1.
            if (diff / 86400 == 0) {
                return 1;
            }
            return diff / 86400;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * @功能 返回月有多少天
     */
    public static int getDaysOfMonth(String d1) {
        // Parses "yyyy-MM" and returns the last day number of that month, so February in a leap
        // year gives 29.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return maxDate;
    }

    /**
     * @功能 获取format日期减去7天之后的日期
     */
    public static String getLastWeek(String string) {
        // Parses and re-formats with the same "yyyy年MM月dd日" pattern, so the output is the input
        // date moved back 7 days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        cal.add(cal.DATE, -7);
        return format.format(cal.getTime());
    }

    /**
     * @功能 获取format日期与其减去7天之后日期组成的区间
     */
    public static String getLasttoweek(String string) {
        // The result puts the given date first and the date 7 days earlier second, both as
        // "MM月dd日", joined by "至".
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        String str1 = format1.format(cal.getTime());
        cal.add(cal.DATE, -7);
        String str = format1.format(cal.getTime());
        return str1 + "至" + str;
    }

    /**
     * @功能 获取转变格式后的日期
     */
    public static String getformatdate(String date, String format) {
        // The input must match "yyyy-MM-dd HH:mm:ss"; the result is the same moment written in the
        // given pattern.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat(format);
        Date ddd = null;
        try {
            ddd = format1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        return format2.format(cal.getTime());
    }


    /**
     * @功能 获取转变格式后的日期
     */
    public static String getformatdate(String date,String chuformat, String format) {
        // Same conversion as the overload above, with the input pattern supplied by the caller.
        SimpleDateFormat format1 = new SimpleDateFormat(chuformat);
        SimpleDateFormat format2 = new SimpleDateFormat(format);
        Date ddd = null;
        try {
            ddd = format1.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        return format2.format(cal.getTime());
    }

    /**
     * @功能 获取指定日期及其之前六天的日期
     */
    public static ArrayList<String> getLastweekday(String string) {
        // Returns seven "yyyy-MM-dd" dates, oldest first, running from six days before the given
        // date up to the date itself.
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        // Starting six days back means that after the six single-day steps below, the seventh
        // entry is the input date.
        cal.add(cal.DATE, -6);
        String first = format1.format(cal.getTime());
        cal.add(cal.DATE, 1);
        String second = format1.format(cal.getTime());
        cal.add(cal.DATE, 1);
        String three = format1.format(cal.getTime());
        cal.add(cal.DATE, 1);
        String four = format1.format(cal.getTime());
        cal.add(cal.DATE, 1);
        String five = format1.format(cal.getTime());
        cal.add(cal.DATE, 1);
        String six = format1.format(cal.getTime());
        cal.add(cal.DATE, 1);
        String seven = format1.format(cal.getTime());
        list.add(first);
        list.add(second);
        list.add(three);
        list.add(four);
        list.add(five);
        list.add(six);
        list.add(seven);
        return list;
    }

    /**
     * @功能 获取format日期加上7天之后的日期，当天则原样返回
     */
    public static String getNextWeek(String string) {
        // The input must be "yyyy年MM月dd日"; today's date comes back unchanged, and any other date
        // is moved forward 7 days.
        if (isThisTime(string)) {
            return string;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date ddd = null;
        try {
            ddd = format.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(ddd);
        cal.add(cal.DATE, +7);
        return format.format(cal.getTime());
    }

    /**
     * @功能 判断是否是当天
     */
    public static boolean isThisTime(String time) {
        // Both dates are formatted with the same day-level pattern before comparison, so the time
        // of day is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {

        }
        if (format.format(date).equals(format.format(new Date()))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 求出两个日期之间的毫秒差值
     */
    public static long dateTogether(Date datestart, Date datedstop) {
        // Stop minus start in milliseconds, negative when stop is earlier.
        long times = datedstop.getTime() - datestart.getTime();
        return times;
    }

    public static String transferLongToDate(String millSec) {
        // millSec must be decimal epoch milliseconds, or Long.parseLong throws
        // NumberFormatException. The output pattern has two spaces before the time and ends with
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss.SSS");
        Date date = new Date(Long.parseLong(millSec));
        return sdf.format(date);
    }

    /**
     * Matches the text produced by Date.toString(); it is parsed with Locale.ENGLISH so English
     * day and month names are read correctly.
     */
    private static final String PATTERN = "EEE MMM dd HH:mm:ss Z yyyy";

    /**
     * 将 Date.toString() 格式的时间转换为 yyyy-MM-dd HH:mm:ss 格式.
     */
    public static String getOkDate(String time) {
        try {
            // Returns null for null or empty input and for any exception during parsing.
            if (TextUtils.isEmpty(time)) {
                return null;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN, Locale.ENGLISH);
            Date resultDate = dateFormat.parse(time);

            SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String resultTime = dateFormat2.format(resultDate);

            return resultTime;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @功能 返回当前日期是当前周的第几天
     */
    public static int getDayOfWeek() {
        Calendar cd = Calendar.getInstance();
        Date date = new Date();
        cd.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives Sunday 0,
        // Monday 1 and Saturday 6.
        return cd.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 判断当前时间是否在有效期内
     *
     * @param date      当前时间
     * @param strdate15 有效期
     */
    public static boolean isEffectiveDate(Date date, String strdate15) {
        try {
            // strdate15 must be "start,end" with both parts in "yyyy-MM-dd". A missing part or a
            // parse error falls into the catch and returns false.
            String[] strs = strdate15.split(",");
            Date startTime = null;
            Date endTime = null;
            startTime = new SimpleDateFormat("yyyy-MM-dd").parse(strs[0]);
            endTime = new SimpleDateFormat("yyyy-MM-dd").parse(strs[1]);

            // Both bounds parse to local midnight, so exact equality matches only a date at
            // midnight; the same-day check below covers other times on those days.
            if (date.getTime() == startTime.getTime()
                    || date.getTime() == endTime.getTime()) {
                return true;
            }

            Calendar cal1 = null;
            Calendar cal2 = null;
            Calendar cal3 = null;
            // 获得当前时间
            cal1 = Calendar.getInstance();
            cal1.setTime(date);
            // 获得开始时间
            cal2 = Calendar.getInstance();
            cal2.setTime(startTime);
            // 获得结束时间
            cal3 = Calendar.getInstance();
            cal3.setTime(endTime);

            if (isSameDay(cal1, cal2) == true
                    || isSameDay(cal1, cal3) == true) {
                return true;
            }
            // Strictly between the two midnights; times later on the end day were already accepted
            // by the isSameDay check.
            if (cal1.after(cal2) && cal1.before(cal3)) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Same era, year and day of year counts as the same day, in each calendar's own time zone.
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }

        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2
                .get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 根据时间计算出从1970年到目前某一时间的毫秒数
     */
    public static long getTimeByDate(String datestr) {
        // Milliseconds since the epoch for a local "yyyy-MM-dd HH:mm:ss" time; 0 on any failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(datestr);
            long longs = date.getTime();
            return longs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    public static void getTimeByDates(String datestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            sdf.parse(datestr);

            Calendar calendar = Calendar.getInstance();
            Date now = new Date();
            calendar.setTime(now);

            // 日期减去7天
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            sdf.format(calendar.getTime());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
