/*
 * Converts between timestamps and date strings with SimpleDateFormat in Locale.CHINA and the
 * default time zone, and adds day, age and weekday helpers. Units differ by method: the boolean
 * long2Str, str2Long and getStrByAge work in milliseconds, while the int long2Str, getDisDay and
 * getDayOfWeek take seconds.
 */
package com.tordalio.live.util;

import com.tordalio.live.common.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_HMS = "HH:mm:ss";
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT_PATTERN_Y = "yyyy年";
    private static final String DATE_FORMAT_PATTERN_MD = "MM月dd日";
    private static final String DATE_FORMAT_PATTERN_D = "dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HY = "yyyy年MM月dd日";

    /**
     * 时间戳转 时间字符串
     *
     * @param millis 时间戳
     * @param isFull 是否显示时分
     * @return 字符串
     */
    public static String long2Str(final long millis,
                                  final boolean isFull) {
        return long2Str(millis, getFormatPattern(isFull));
    }

    private static String long2Str(final long millis, final String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * timeType 0 to 5 selects year, month-day, day, yyyy-MM-dd, full date in characters or
     * HH:mm:ss; any other value keeps yyyy-MM-dd HH:mm. For example, long2Str(86400, 3) formats
     * 86,400,000 ms as a yyyy-MM-dd date.
     */
    public static String long2Str(final long seconds, final int timeType) {
        String pattern = DATE_FORMAT_PATTERN_YMD_HM;
        switch (timeType) {
            case 0:
                pattern = DATE_FORMAT_PATTERN_Y;
                break;
            case 1:
                pattern = DATE_FORMAT_PATTERN_MD;
                break;
            case 2:
                pattern = DATE_FORMAT_PATTERN_D;
                break;
            case 3:
                pattern = DATE_FORMAT_PATTERN_YMD;
                break;
            case 4:
                pattern = DATE_FORMAT_PATTERN_YMD_HY;
                break;
            case 5:
                pattern = DATE_FORMAT_PATTERN_HMS;
                break;
            default:
                break;
        }
        return long2Str(seconds * 1000, pattern);
    }

    /**
     * 将时间字符串转为时间戳
     *
     * @param time   时间字符串
     * @param isFull 是否包含 时分
     * @return 时间戳
     */
    public static long str2Long(final String time,
                                final boolean isFull) {
        return str2Long(time, getFormatPattern(isFull));
    }

    private static long str2Long(final String time, final String pattern) {
        try {
            // Any failure, including a null or unparsable string, is caught and gives 0.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 计算相差天数
     */
    public static int getDisDay(int start, long end) {
        // The difference in seconds is divided by 86400 with integer truncation: start 0 and end
        // 172799 give 1, and a negative span rounds toward zero.
        return (int) ((end - start) / 86400);
    }

    private static String getFormatPattern(final boolean isFull) {
        return isFull ? DATE_FORMAT_PATTERN_YMD_HM :
                DATE_FORMAT_PATTERN_YMD;
    }

    /**
     * 根据出生日期算得岁数
     */
    public static int getAge(long birth, long now) {

        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(birth);
        int birth_year = birthDate.get(Calendar.YEAR);

        Calendar nowDate = Calendar.getInstance();
        nowDate.setTimeInMillis(now);
        int now_year = nowDate.get(Calendar.YEAR);

        // Only calendar years are compared, so a birth on 31 Dec 2000 and now on 1 Jan 2001 give
        // 1; the absolute value makes a birth after now come out positive.
        return Math.abs(now_year - birth_year);
    }

    /**
     * 选择年龄 返回出生日期
     */
    public static String getStrByAge(long date, int age) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Calendar.add moves back whole years, and a 29 Feb date becomes 28 Feb in a non-leap
        // year.
        calendar.add(Calendar.YEAR, -age);

        return DateFormatUtils.long2Str(calendar.getTimeInMillis(), false);
    }

    public static boolean todayHasSign(long lastSignTime) {
        String signDateStr = DateFormatUtils.long2Str(lastSignTime / 1000, 3);
        // lastSignTime is in milliseconds and is divided down, while App.getCurrentTime() is
        // passed as seconds; both become yyyy-MM-dd strings, so a match means the same calendar
        // day.
        String todayStr = DateFormatUtils.long2Str(App.getApp().getCurrentTime(), 3);
        return signDateStr.equals(todayStr);
    }

    public static int getDayOfWeek(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts * 1000);
        // Returns the Calendar constants, 1 for Sunday through 7 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
