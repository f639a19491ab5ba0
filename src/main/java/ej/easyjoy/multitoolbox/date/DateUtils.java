/*
 * Static helpers that read the device clock through Calendar, optionally shift it by whole days,
 * and build zero-padded date and time strings by hand, plus a few parsers built on
 * SimpleDateFormat. getTime, getYMD and getWeek taking a string first run it through isDate, a
 * strict parse with the same pattern, and return 0 or an empty string when it fails. Wherever
 * Calendar.MONTH is read, 1 is added before formatting, and getDaysByYearMonth and getDateStr take
 * 1-based months. No state is shared between calls; each call builds its own Calendar or
 * formatter.
 */
package ej.easyjoy.multitoolbox.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 取系统时间
 * 注意：月份要+1
 */

public class DateUtils {

    /**
     * 格式化：时间毫秒数变成00:00:00
     *
     * @param milliSecond 毫秒数
     * @return 00:00:00
     */
    public static String timeMinSecond(int milliSecond) {
        // Milliseconds below a second are dropped. For example, 3725000 ms gives "01:02:05" and
        // 3605000 ms gives "01:00:05". Under an hour the hour field is "00:", and under a minute
        // both leading fields are "00:". Hours above 99 keep all their digits.
        int second = milliSecond / 1000;
        String time = "";
        if (second < 60) {
            time = "00:00:";
        }
        if (second < 3600 && second >= 60) {
            time = "00:";
        }
        if (second >= 3600) {
            int h = second / 3600;
            if (h < 10) {
                time = "0" + String.valueOf(h) + ":";
            } else {
                time = String.valueOf(h) + ":";
            }
            second = second % 3600;
        }
        // The second test keeps a zero minute field once an hour field has been written, which the
        // remaining seconds alone would skip.
        if (second >= 60 || milliSecond / 1000 >= 3600) {
            int m = second / 60;
            if (m < 10) {
                time += "0" + String.valueOf(m) + ":";
            } else {
                time += String.valueOf(m) + ":";
            }
            second = second % 60;
        }
        if (second < 10) {
            time += "0" + String.valueOf(second);
        } else {
            time += String.valueOf(second);
        }
        return time;
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 将格式为yyyy-MM-dd HH:mm:ss的输入转为毫秒值
     *
     * @param str 格式化后的字符串
     * @return 毫秒数
     */
    public static long getTime(String str) {
        // A null or badly formed string returns 0, the same value as the epoch. The text is read
        // in the device's default time zone.
        if (isDate(str, "yyyy-MM-dd HH:mm:ss")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return sdf.parse(str).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 带日期根据参数，获取当前日期加减给定的天数的日期
     *
     * @param i 加减天数值
     * @return 返回yyyy/MM/dd格式的日期字符串
     */
    public static String getYMD(int i) {
        Calendar ca = Calendar.getInstance();
        // Calendar.add carries into month and year, so -1 on the first day of a month gives the
        // last day of the month before.
        ca.add(Calendar.DATE, i);// -1 为前一日
        int year = ca.get(Calendar.YEAR);// 获得年份
        int month = ca.get(Calendar.MONTH) + 1;// 获得月份
        int day = ca.get(Calendar.DATE);// 获得日
        // Only month and day are padded; the year is written as Calendar gives it.
        String date = Integer.toString(year);

        if (month < 10)
            date = date + "/0" + month;
        else
            date = date + "/" + month;
        if (day < 10)
            date = date + "/0" + day;
        else
            date = date + "/" + day;
        return date;
    }

    /**
     * 带日期根据参数，获取当前日期加减给定的天数的日期
     *
     * @param i 加减天数值
     * @return 返回dd/MM/yyyy格式的日期字符串
     */
    public static String getDMY(int i) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, i);// -1 为前一日
        int year = ca.get(Calendar.YEAR);// 获得年份
        int month = ca.get(Calendar.MONTH) + 1;// 获得月份
        int day = ca.get(Calendar.DATE);// 获得日
        // Built as dd/MM/yyyy: day first, then month, then the year.
        String date = "";

        if (day < 10)
            date = "0" + day;
        else
            date = "" + day;
        if (month < 10)
            date = date + "/0" + month;
        else
            date = date + "/" + month;
        date = date + "/" + year;
        return date;
    }

    /**
     * 带时间根据参数，获取当前时间加减给定天数后的格式为00:00:00的时间
     *
     * @param i 加减天数值
     * @return 返回HH:mm:ss格式的时间字符串
     */
    public static String getHMS(int i) {
        Calendar ca = Calendar.getInstance();
        // The hour, minute and second fields are read from the shifted calendar.
        ca.add(Calendar.DATE, i);// -1 为前一日
        int hour = ca.get(Calendar.HOUR_OF_DAY);// 获得小时
        int minute = ca.get(Calendar.MINUTE);// 获得分钟
        int second = ca.get(Calendar.SECOND);// 获得秒
        String date = "";

        if (hour < 10)
            date = "0" + hour;
        else
            date = "" + hour;
        if (minute < 10)
            date = date + ":0" + minute;
        else
            date = date + ":" + minute;
        if (second < 10)
            date = date + ":0" + second;
        else
            date = date + ":" + second;
        return date;
    }

    /**
     * 获取有时间的日期
     *
     * @param i 加减天数值
     * @return 返回yyyy/MM/dd/HH/mm/ss格式的日期字符串
     */
    public static String getModifyTime(int i) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, i);// -1 为前一日
        int hour = ca.get(Calendar.HOUR_OF_DAY);// 获得小时
        int minute = ca.get(Calendar.MINUTE);// 获得分钟
        int second = ca.get(Calendar.SECOND);// 获得秒
        // The date part comes from getYMD(0), the current date, whatever i is; only the time
        // fields come from ca. Every field is joined by a slash.
        String date = getYMD(0) + "/";
        if (hour < 10)
            date = date + "0" + hour;
        else
            date = date + hour;
        if (minute < 10)
            date = date + "/0" + minute;
        else
            date = date + "/" + minute;
        if (second < 10)
            date = date + "/0" + second;
        else
            date = date + "/" + second;
        return date;
    }

    /**
     * 带时间根据参数，获取当前日期加减给定的天数的日期
     *
     * @param i 加减天数值
     * @return 返回yyyy/MM/dd HH:mm:ss格式的日期字符串
     */
    public static String getYMDHMS(int i) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, i);// -1 为前一日
        int year = ca.get(Calendar.YEAR);// 获得年份
        int month = ca.get(Calendar.MONTH) + 1;// 获得月份
        int day = ca.get(Calendar.DATE);// 获得日
        // The 24-hour field, as no AM/PM marker is added.
        int hour = ca.get(Calendar.HOUR_OF_DAY);// 获得小时
        int minute = ca.get(Calendar.MINUTE);// 获得分钟
        int second = ca.get(Calendar.SECOND);// 获得秒
        // Result has the form yyyy/MM/dd HH:mm:ss, with a space between date and time.
        String date = String.valueOf(year);

        if (month < 10)
            date = date + "/0" + month;
        else
            date = date + "/" + month;
        if (day < 10)
            date = date + "/0" + day;
        else
            date = date + "/" + day;
        if (hour < 10)
            date = date + " 0" + hour;
        else
            date = date + " " + hour;
        if (minute < 10)
            date = date + ":0" + minute;
        else
            date = date + ":" + minute;
        if (second < 10)
            date = date + ":0" + second;
        else
            date = date + ":" + second;
        return date;
    }

    /**
     * 根据参数，获取给定日期加减给定的天数的日期
     *
     * @param time 给定日期
     * @param i    加减天数值
     * @return 返回yyyy/MM/ddhh:mm:ss格式的日期字符串
     */
    public static String getYMD(String time, int i) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        if (isDate(time, "yyyy-MM-dd")) {
            try {
                // A yyyy-MM-dd string parses to midnight of that day in the default time zone.
                ca.setTime(format.parse(time));
                ca.add(Calendar.DATE, i);// -1 为前一日
                int year = ca.get(Calendar.YEAR);// 获得年份
                int month = ca.get(Calendar.MONTH) + 1;// 获得月份
                int day = ca.get(Calendar.DATE);// 获得日
                // Calendar.HOUR is the 12-hour field, 0 to 11.
                int hour = ca.get(Calendar.HOUR);// 获得小时
                int minute = ca.get(Calendar.MINUTE);// 获得分钟
                int second = ca.get(Calendar.SECOND);// 获得秒
                String date = String.valueOf(year);

                if (month < 10)
                    date = date + "/0" + month;
                else
                    date = date + "/" + month;
                if (day < 10)
                    date = date + "/0" + day;
                else
                    date = date + "/" + day;
                // No separator is added, so the two day digits run straight into the hour digits.
                if (hour < 10)
                    date = date + "0" + hour;
                else
                    date = date + hour;
                if (minute < 10)
                    date = date + ":0" + minute;
                else
                    date = date + ":" + minute;
                if (second < 10)
                    date = date + ":0" + second;
                else
                    date = date + ":" + second;
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached when the string is null or fails the strict yyyy-MM-dd check.
        return "";
    }

    /**
     * 带星期根据参数，获取当前日期星期几的日期
     * 0为当前，1为+1，-1为-1
     */
    public static String getWeek(int i) {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, i);// -1 为前一日
        int week = ca.get(Calendar.DAY_OF_WEEK);
        String content = "";
        // The seven cases cover every value DAY_OF_WEEK returns, so a weekday name is always
        // produced.
        switch (week) {
            case Calendar.SUNDAY:
                content = "星期日";
                break;
            case Calendar.MONDAY:
                content = "星期一";
                break;
            case Calendar.TUESDAY:
                content = "星期二";
                break;
            case Calendar.WEDNESDAY:
                content = "星期三";
                break;
            case Calendar.THURSDAY:
                content = "星期四";
                break;
            case Calendar.FRIDAY:
                content = "星期五";
                break;
            case Calendar.SATURDAY:
                content = "星期六";
                break;
        }
        return content;
    }

    /**
     * 根据给定日期获取星期几
     *
     * @param date 给定日期格式yyyy-MM-dd
     * @return 返回星期几
     */
    public static String getWeek(String date) {
        if (isDate(date, "yyyy-MM-dd")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // "E" gives the short weekday name in the device's default locale, unlike the fixed
            // names of getWeek(int).
            SimpleDateFormat sdf2 = new SimpleDateFormat("E");

            //将指定字符串表示的日期转换为Date对象
            Date day = null;
            try {
                day = sdf.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // isDate has already parsed the same text with the same pattern in strict mode, so
            // this lenient parse gets input that passed the stricter check.
            return sdf2.format(day);
        }
        return "";
    }

    /**
     * 检查输入日期是否为data格式且符合给定的日期格式
     *
     * @param strDate    输入日期
     * @param formatMask 要验证格式
     * @return true-格式正确，false-格式错误
     */
    public static boolean isDate(String strDate, String formatMask) {
        // Only null is rejected here; an empty string goes on to parse, which throws, so it also
        // yields false.
        if (isNull(strDate)) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatMask);
        // Strict mode makes out-of-range fields such as month 13 throw instead of carrying into
        // the next month.
        dateFormat.setLenient(false);
        try {
            //非宽松模式下，00000-00-00 或 2012-12-88 这类日期会解析失败
            dateFormat.format(dateFormat.parse(strDate));
            return true;
        } catch (Exception e) {
            // Execution will jump to the catch part when throw exception
            return false;
        }
    }

    /**
     * 组合时间
     *
     * @param context 上下文
     * @param year    年
     * @param month   月
     * @param day     日
     * @return 格式化之后的data字符串
     */
    public static String getDateStr(Context context, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;// 获得月份
        int curDay = c.get(Calendar.DATE);// 获得日
        // Expects a 1-based month. "yesterday" is matched only inside the current month: on the
        // first of a month no day equals curDay-1 = 0, so the previous day is returned as a
        // formatted date.
        if (curYear == year && curMonth == month) {
            if (curDay == day) {
                return "Today";
            } else if ((curDay - 1) == day) {
                return "yesterday";
            }
        }
        // Otherwise the result is yyyy-MM-dd with month and day padded to two digits.
        String date = String.valueOf(year);
        if (month < 10) {
            date = date + "-0" + month;
        } else {
            date = date + "-" + month;
        }
        if (day < 10) {
            date = date + "-0" + day;
        } else {
            date = date + "-" + day;
        }
        return date;
    }

    /**
     * 获取 yyyyMMddHHmmssSSS 格式数据
     *
     * @return 格式化之后的data字符串
     */
    public static String getDate() {
        // Seventeen digits from year down to milliseconds. A fixed locale keeps the output
        // independent of the device's locale settings.
        SimpleDateFormat myFmt2 = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS", Locale.UK);
        Date now = new Date();
        return myFmt2.format(now);
    }

    /**
     * 判断是否为空
     *
     * @param str 需要判断的字符串
     * @return 为空返回 true, 否则返回 false
     */
    public static boolean isNull(String str) {
        // Only null counts; an empty string returns false.
        return str == null;
    }

    /**
     * 获取指定年月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Converts the 1-based month to Calendar's 0-based one.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        // roll wraps within the month without changing month or year, so day 1 rolled back by one
        // becomes the month's last day: 29 for February of a leap year, 30 for April.
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    /**
     * 根据给定日期获取星期几
     *
     * @param date 给定日期格式yyyyMMdd
     * @return 返回星期几 失败 返回 -1
     */
    public static String getDayOfWeekByDate(String date) {
        // The string "-1" is returned when parsing throws, including for null input.
        String dayOfweek = "-1";
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
            Date myDate = myFormatter.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("E");
            dayOfweek = formatter.format(myDate);

        } catch (Exception e) {
            System.out.println("错误!");
        }
        return dayOfweek;
    }

    public static int getCurYear() {
        Calendar ca = Calendar.getInstance();
        // Adding zero days leaves the calendar at the current moment.
        ca.add(Calendar.DATE, 0);

        return ca.get(Calendar.YEAR);
    }

    public static int getCurMonth() {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, 0);
        return ca.get(Calendar.MONTH) + 1;// 获得月份
    }

    public static int getCurDay() {
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, 0);
        return ca.get(Calendar.DATE);
    }

}
