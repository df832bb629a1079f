/*
 * Checks DateUtil's day bounds, date formats, calendar-day differences and second/millisecond
 * conversions, with every instant built by at() in the device's default time zone.
 */
package cn.nordalix.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deadlines and day filters count calendar days in the device's time zone, and the server speaks
 * in seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance() would take from the
        // current time; month is 1-based here while Calendar's is 0-based, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void aDayRunsFromMidnightToItsLastMillisecond() {
        long evening = at(2024, 3, 10, 23, 30);

        assertEquals(at(2024, 3, 10, 0, 0), DateUtil.getStartOfDayMillis(evening));
        // The end of 10 March is one millisecond before midnight of 11 March.
        assertEquals(at(2024, 3, 11, 0, 0) - 1, DateUtil.getEndOfDayMillis(evening));
        assertEquals("2024-03-10", DateUtil.formatDate(evening));
        assertEquals("2024-03-10 23:30", DateUtil.formatDateTime(evening));
    }

    @Test
    public void daysBetweenCountsCalendarDaysNotHours() {
        Date lateToday = new Date(at(2024, 3, 10, 23, 30));
        Date earlyTomorrow = new Date(at(2024, 3, 11, 0, 10));

        // The two instants are only forty minutes apart, yet they fall on different dates, so the
        // count is 1, and -1 the other way round.
        assertEquals(1, DateUtil.daysBetween(lateToday, earlyTomorrow));
        assertEquals(-1, DateUtil.daysBetween(earlyTomorrow, lateToday));
        assertFalse(DateUtil.isSameDay(lateToday, earlyTomorrow));
        assertTrue(DateUtil.isSameDay(lateToday, new Date(at(2024, 3, 10, 0, 0))));
    }

    @Test
    public void serverSecondsAndAppMillisecondsConvertBothWays() {
        // The 999 ms remainder is dropped, not rounded up.
        assertEquals(1700000000L, DateUtil.millisToSeconds(1700000000999L));
        assertEquals(1700000000000L, DateUtil.secondsToMillis(1700000000L));
    }
}
