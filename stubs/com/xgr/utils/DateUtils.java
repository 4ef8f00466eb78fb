// Stand-in for the maker's com.xgr utils library (not served): date and duration texts.
package com.xgr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy/MM/dd";

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * How long ago a unix time (seconds; milliseconds are accepted too) was, e.g. "刚刚", "5分钟前",
     * "3小时前", "2天前", "4个月前", "1年前".
     */
    public static String getLastLoginTime(long time) {
        long seconds = time > 100000000000L ? time / 1000 : time;
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 30L * 86400) return diff / 86400 + "天前";
        if (diff < 365L * 86400) return diff / (30L * 86400) + "个月前";
        return diff / (365L * 86400) + "年前";
    }

    /** Running time of a chat as a clock: "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String getTimeofChat(long now, long start, TimeUnit unit) {
        long seconds = Math.max(0, unit.toSeconds(now - start));
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Length of a finished chat, e.g. "45秒", "3分20秒", "1小时2分5秒". */
    public static String getDurationOfChat(long end, long start, TimeUnit unit) {
        long seconds = Math.max(0, unit.toSeconds(end - start));
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("小时");
        if (h > 0 || m > 0) sb.append(m).append("分");
        sb.append(s).append("秒");
        return sb.toString();
    }
}
