/*
 * Formats epoch milliseconds and the current time with SimpleDateFormat in the default locale, and
 * renders second counts as hour/minute/second text. A new formatter is built on every call.
 */
package net.velvilia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 今天的日期
     * @return 年-月-日
     */
    public static String today(){
        return formatNow("yyyy-MM-dd");
    }

    public static String formatDateMinute(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String format(long millis, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(new Date(millis));
    }

    /**
     * 将现在的时间按一定格式转化成string
     */
    public static String formatNow(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * Compares against the current time in the default time zone. Another year gives yyyy-MM-dd;
     * the same year but another day gives M-d; the same day gives H:mm, such as 9:05.
     */
    public static String formatSmart(long millis) {
        Calendar calendar = Calendar.getInstance();
        Calendar specified = Calendar.getInstance();
        specified.setTimeInMillis(millis);

        SimpleDateFormat sdf;
        if (calendar.get(Calendar.YEAR) != specified.get(Calendar.YEAR)) {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return sdf.format(new Date(millis));
        }
        if (calendar.get(Calendar.DAY_OF_YEAR) != specified.get(Calendar.DAY_OF_YEAR)) {
            sdf = new SimpleDateFormat("M-d", Locale.getDefault());
            return sdf.format(new Date(millis));
        }

        sdf = new SimpleDateFormat("H:mm", Locale.getDefault());
        return sdf.format(new Date(millis));
    }

    /**
     * 时长(秒)的格式化
     * @return 在合适的点进位
     */
    public static String formatDuration(long duration) {
        // Input is in seconds. Every lower unit is written out once a higher unit is reached: 45
        // gives 45秒, 125 gives 2分5秒, 3725 gives 1时2分5秒, and 3600 gives 1时0分0秒.
        if (duration < 60) {
            return FastStringBuilder.concat(duration, "秒");
        } else if (duration < 60 * 60) {
            return FastStringBuilder.concat(duration / 60, "分",
                    duration % 60, "秒");
        } else {
            return FastStringBuilder.concat(duration / 3600, "时",
                    (duration % 3600) / 60, "分",
                    duration % 60, "秒");
        }
    }
}
