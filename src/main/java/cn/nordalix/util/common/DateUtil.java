/*
 * Every formatter builds a new SimpleDateFormat in the default locale on each call, and every
 * Calendar comes from Calendar.getInstance in the default zone. The day-boundary helpers all start
 * from getStartOfDayMillis, which zeroes the time fields of a Calendar. The others then add days
 * or months to that result in calendar terms rather than fixed milliseconds.
 */
package cn.nordalix.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates and times: formatting in the device's time zone, day boundaries, and the conversion
 * between the server's seconds and the app's milliseconds.
 */
public final class DateUtil {

    public static final String MINUTE_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return formatDate(now());
    }

    public static String formatMillisWithPattern(long millis, String pattern) {
        // SimpleDateFormat keeps mutable state, so building one per call keeps concurrent callers
        // apart; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(Date date, String pattern) {
        // A null date gives an empty string, while the millis overloads always format a value.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return formatMillisWithPattern(millis, "yyyy-MM-dd");
    }

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long millis) {
        return formatMillisWithPattern(millis, MINUTE_DATE_FORMAT);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTimeSeconds(long millis) {
        return formatMillisWithPattern(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * "HH:mm".
     */
    public static String formatTime(long millis) {
        return formatMillisWithPattern(millis, "HH:mm");
    }

    /**
     * "MM-dd".
     */
    public static String formatMonthDay(long millis) {
        return formatMillisWithPattern(millis, "MM-dd");
    }

    /**
     * "yyyy".
     */
    public static String formatYear(long millis) {
        return formatMillisWithPattern(millis, "yyyy");
    }

    public static long millisToSeconds(long millis) {
        // Truncates toward zero: 1999 ms becomes 1 s and -1999 ms becomes -1 s.
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    public static long secondsToMillis(long seconds) {
        // Saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Midnight at the start of the day the time falls on.
     */
    public static long getStartOfDayMillis(long millis) {
        Calendar calendar = getCalendar(millis);
        // Zeroing the fields in the local calendar, rather than subtracting millis modulo a day,
        // keeps the result on local midnight whatever the zone offset.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond of the day the time falls on.
     */
    public static long getEndOfDayMillis(long millis) {
        Calendar calendar = getCalendar(getStartOfDayMillis(millis));
        // Adding a calendar day rather than 24 hours follows daylight-saving changes, so a 23-hour
        // day still ends one millisecond before the next local midnight.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * The start of the day the given number of days before today.
     */
    public static long startOfDaysAgo(int days) {
        Calendar calendar = getCalendar(getStartOfDayMillis(now()));
        // A negative count gives a day in the future, and 0 gives today's midnight.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static long minusMonths(long millis, int months) {
        Calendar calendar = getCalendar(millis);
        // Calendar clamps the day of month: one month back from 31 March gives 28 or 29 February.
        calendar.add(Calendar.MONTH, -months);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar days from the first date to the second, negative when the second is earlier.
     */
    public static int daysBetween(Date from, Date to) {
        // Rounding rather than integer division absorbs daylight-saving days, so two midnights 23
        // hours apart give 23/24, about 0.96, which rounds to 1. A null date throws.
        return (int) Math.round((getStartOfDayMillis(to.getTime()) - getStartOfDayMillis(from.getTime())) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static boolean isSameDay(Date a, Date b) {
        // A null on either side, including both, counts as not the same day.
        return a != null && b != null && getStartOfDayMillis(a.getTime()) == getStartOfDayMillis(b.getTime());
    }

    public static int getYear(long millis) {
        return getCalendar(millis).get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getMonthOfYear(long millis) {
        // Calendar.MONTH counts from 0, hence the +1.
        return getCalendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long millis) {
        return getCalendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHourOfDay(long millis) {
        return getCalendar(millis).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(long millis) {
        return getCalendar(millis).get(Calendar.MINUTE);
    }
}
