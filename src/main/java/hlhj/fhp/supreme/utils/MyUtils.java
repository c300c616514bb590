/*
 * Static helpers shared across the app: toasts on the application context, conversion between
 * timestamps and date strings in the China locale, relative time labels, rounding, version and MD5
 * lookups, and saving bitmaps to the cache directory. The formatting helpers route timestamps
 * through toMillis, so callers may pass seconds or milliseconds. A nested singleton keeps a list
 * of open activities that callers add to and remove from, and that can be finished all at once.
 */
package hlhj.fhp.supreme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hlhj.fhp.supreme.App;

/**
 * 通用工具：吐司、时间格式化、版本号、MD5、图片文件等
 */
public class MyUtils {

    public static void toast(String msg) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 服务器的时间戳以秒计，本地的以毫秒计：小于 10^11 的按秒处理 */
    private static long toMillis(long time) {
        // Example: 1700000000 is below the threshold, so it is read as seconds and becomes
        // 1700000000000; a millisecond value at or above 10^11 passes through unchanged.
        return time < 100000000000L ? time * 1000 : time;
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe; the
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    public static String timeStampToStr(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String timeStampToStrYMD(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String timeStampToStrYMD(int time) {
        return timeStampToStrYMD((long) time);
    }

    public static String timeStampToStrYMD(String time) {
        // Long.parseLong throws NumberFormatException on an empty or non-numeric string; the other
        // String overloads behave the same way.
        return timeStampToStrYMD(Long.parseLong(time));
    }

    /** 年-月-日，月和日不补零（签到日历用） */
    public static String timeStampToStrYMMD(long time) {
        return format("yyyy-M-d", time);
    }

    public static String timeStampToStrYMMD(String time) {
        return timeStampToStrYMMD(Long.parseLong(time));
    }

    public static String timeStampToYM(long time) {
        return format("yyyy-MM", time);
    }

    public static String timeStampToD(long time) {
        return format("d", time);
    }

    /** "yyyy-MM-dd HH:mm:ss" 转为以秒计的时间戳 */
    public static String dateToStamp(String date) {
        // Because parse returns 0 on failure, an unparseable string gives "0" here instead of an
        // exception.
        return String.valueOf(parse(date) / 1000);
    }

    /** "yyyy-MM-dd HH:mm:ss" 转为以毫秒计的时间戳 */
    public static String dateToStampB(String date) {
        return String.valueOf(parse(date));
    }

    private static long parse(String date) {
        try {
            // Unparseable input returns 0, the epoch, instead of throwing.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 两个毫秒时间戳相差的秒数 */
    public static long secLeft(long from, long to) {
        // Integer division truncates toward zero: 1999 ms gives 1, and a `to` earlier than `from`
        // gives a negative count.
        return (to - from) / 1000;
    }

    /** 刚刚 / x分钟前 / x小时前 / x天前，更早的显示日期 */
    public static String convertTimeToFormat(long time) {
        // These are the seconds elapsed since the timestamp; a time in the future gives a negative
        // count, which takes the first branch.
        long sec = secLeft(toMillis(time), System.currentTimeMillis());
        // Example: 7200 seconds ago passes the minute check and stops at the hour check, giving
        // "2小时前"; 40 days ago exceeds the 30-day limit and falls through to a plain date.
        if (sec < 60) return "刚刚";
        if (sec < 3600) return sec / 60 + "分钟前";
        if (sec < 24 * 3600) return sec / 3600 + "小时前";
        if (sec < 30 * 24 * 3600) return sec / (24 * 3600) + "天前";
        return timeStampToStrYMD(time);
    }

    public static String convertTimeToFormat(String time) {
        return convertTimeToFormat(Long.parseLong(time));
    }

    /** 今天的只显示时分，其余显示月-日 时分 */
    public static String convertTimeToCustom(long time) {
        String day = timeStampToStrYMD(time);
        // This compares calendar-day strings of the time and of now, so "today" means the same
        // local date, not the last 24 hours.
        return day.equals(timeStampToStrYMD(System.currentTimeMillis())) ? format("HH:mm", time) : format("MM-dd HH:mm", time);
    }

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getMonth() {
        // Calendar.MONTH is zero-based, hence the +1.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static double formatDouble(double d, int scale) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
        // itself, rounds to 2.67 at scale 2 even with HALF_UP.
        return new BigDecimal(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte is masked to 0..255 and printed as two lowercase hex digits, giving
            // a 32-character string; any exception returns an empty string.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 把位图存成缓存目录里的 jpg 文件 */
    public static File createImageFile(Bitmap bitmap) throws IOException {
        // The file is named by the current millisecond, so two calls in the same millisecond write
        // to the same file.
        File file = new File(App.context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // This writes JPEG at quality 90; try-with-resources closes the stream even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** 打开的页面，退出登录时一并关闭 */
    public static class AtyContainer {
        /**
         * This is the eagerly created single instance shared by every caller.
         */
        private static final AtyContainer instance = new AtyContainer();
        /**
         * The list holds strong references, so an activity stays here until it is removed or the
         * list is cleared.
         */
        private final List<Activity> activities = new ArrayList<>();

        public static AtyContainer getInstance() {
            return instance;
        }

        public void addActivity(Activity activity) {
            activities.add(activity);
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }

        public void finishAllActivity() {
            // The loop iterates over a copy, so entries removed from the list while finish() runs
            // cause no ConcurrentModificationException.
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            // Clearing afterwards drops any entries that were not removed during finishing.
            activities.clear();
        }
    }
}
