/*
 * Formats the current time, or a millisecond timestamp, with a caller-supplied SimpleDateFormat
 * pattern, building a new formatter on each call.
 */
package com.template.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getNowStr(String formatStr){
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        Date date = new Date();
        return formatter.format(date);
    }

    public static String parseDate(long date, String format) {
        // Zero or negative timestamps give an empty string instead of a formatted epoch date.
        if(date <= 0) {
            return "";
        }
        Date d = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(d);
    }

}
