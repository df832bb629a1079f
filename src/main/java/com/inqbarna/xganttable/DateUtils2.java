/*
 * Static, stateless date helpers over epoch-millisecond times. getTimeRange finds the span covered
 * by a Task2 list. getUnitCount and getDayCount measure a span in day, week or month units, and
 * getDatesBetween lists its individual days. The format and parse methods convert between
 * milliseconds, Date and text, each building its own Calendar or SimpleDateFormat in the default
 * zone, except parseDate, which fixes the Chinese locale and GMT+8.
 */
package com.inqbarna.xganttable;

import com.inqbarna.xganttable.model.GanttDateType;
import com.inqbarna.xganttable.model.Task2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期帮助类
 */
public class DateUtils2 {

    /**
     * Returns {earliest planned start, latest of planned end and non-zero real end}, and {0, 0}
     * for a null or empty list; seeding from the first task rather than zero keeps the minimum
     * right, e.g. tasks (plan 100–200, real 250) and (plan 50–180, real 0) give {50, 250}.
     */
    public static long[] getTimeRange(List<Task2> list) {
        long from = 0;
        long to = 0;
        if (list != null && !list.isEmpty()) {
            to = list.get(0).getPlanEndTime();
            from = list.get(0).getPlanStartTime();

            for (Task2 task : list) {
                if (task.getPlanEndTime() > to) {
                    to = task.getPlanEndTime();
                }
                if (task.getPlanStartTime() < from) {
                    from = task.getPlanStartTime();
                }
                if (task.getRealEndTime() != 0 && task.getRealEndTime() > to) {
                    to = task.getRealEndTime();
                }
            }
        }
        return new long[]{from, to};
    }


    /**
     * 获取两个日期之间的日期
     */
    public static List<Date> getDatesBetween(Date start, Date end) {
        List<Date> dateList = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        // Adds start and each following day not after end; Calendar.add keeps start's time of day
        // in every entry.
        while (start.getTime() <= end.getTime()) {
            dateList.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
            start = startCalendar.getTime();
        }
        // Three more consecutive days are appended after the range, so start equal to end yields
        // four dates.
        dateList.add(startCalendar.getTime());
        startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        start = startCalendar.getTime();
        dateList.add(startCalendar.getTime());
        startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        start = startCalendar.getTime();
        dateList.add(startCalendar.getTime());
        startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        start = startCalendar.getTime();
        return dateList;
    }

    public static int getDayCount(Date from, Date to) {
        if (from != null && to != null) {
            // Inclusive count of whole 24-hour periods: integer division drops a partial day, so
            // 36 hours apart gives 1 + 1 = 2 and the same instant gives 1; a null argument gives
            // 0.
            return (int) ((to.getTime() - from.getTime()) / (1000 * 3600 * 24)) + 1;
        }
        return 0;
    }

    /**
     * 获取单位时间计数
     */
    public static int getUnitCount(GanttDateType type, Date from, Date to) {
        int count = 0;
        switch (type) {
            case MONTH:
                Calendar fromCal = Calendar.getInstance();
                Calendar toCal = Calendar.getInstance();
                fromCal.setTime(from);
                toCal.setTime(to);

                // MONTH compares only the year and month fields, inclusively: from November to
                // February of the next year gives 1*12 + (1 - 10) + 1 = 4.
                int year = toCal.get(Calendar.YEAR)
                        - fromCal.get(Calendar.YEAR);
                int month = (year * 12)
                        + (toCal.get(Calendar.MONTH) - fromCal
                        .get(Calendar.MONTH)) + 1;
                count = Math.abs(month);
                break;
            default:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(from);
                // Counts step points from `from` that are not after `to`: ends 10 days apart give
                // 11 with DAY and 2 with WEEK (offsets 0 and 7).
                while (from.getTime() <= to.getTime()) {
                    count++;
                    switch (type) {
                        case DAY:
                            // 如果按天划分的话,直接加一天
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            break;
                        case WEEK:
                            // 如果按周划分的话,直接加7天
                            calendar.add(Calendar.DAY_OF_YEAR, 7);
                            break;
                        case MONTH:
                            // 按月划分的话,直接加一个月
                            calendar.add(Calendar.MONTH, 1);
                            break;
                        default:
                            break;
                    }
                    from = calendar.getTime();
                }
                break;
        }
        return count;
    }

    public static int countDaysBackToMonthStart(Date currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        int currentMonth = calendar.get(Calendar.MONTH);
        int dayCount = 0;

        // Steps back until the month changes, so the count equals the day of month: from the 5th
        // it takes 5 steps to reach the previous month's last day.
        while (calendar.get(Calendar.MONTH) == currentMonth) {
            calendar.add(Calendar.DAY_OF_YEAR, -1); // 往前退一天
            dayCount++;
        }

        return dayCount;
    }

    /**
     * 将时间戳转换为Date
     */
    public static Date toDate(long timestamp) {
        // Non-positive timestamps give null; 1500 ms becomes 1000 ms.
        if (timestamp <= 0) {
            return null;
        }
        // The result keeps whole seconds only.
        return new Date(timestamp / 1000 * 1000);
    }

    /**
     * 将时间戳转换为时间字符串
     *
     * @param pattern   时间格式 :默认yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate(long timestamp, String pattern) {
        // A null or empty pattern falls back to the default; formatting uses the default locale
        // and time zone.
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        if (pattern != null && !pattern.isEmpty()) {
            formatStr = pattern;
        }
        return new SimpleDateFormat(formatStr).format(new Date(timestamp));
    }

    public static String formatDate(Date date, String pattern) {
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        if (pattern != null && !pattern.isEmpty()) {
            formatStr = pattern;
        }
        return new SimpleDateFormat(formatStr).format(date);
    }

    public static Date parseDate(String dateString, String pattern) {
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        if (pattern != null && !pattern.isEmpty()) {
            formatStr = pattern;
        }
        // Parsing uses the Chinese locale and a fixed GMT+8 zone, so text formatted under another
        // default zone maps to a different instant; a failed parse returns null.
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINESE);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (Exception e) {
        }
        return date;
    }
}
