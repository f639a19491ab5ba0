package ej.easyjoy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {

    /** A key naming the day, e.g. "day_20240131". */
    public static String getDayKey(Date date) {
        return "day_" + date2Str(date, "yyyyMMdd");
    }

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
