/*
 * Date helpers built on Calendar in the default time zone. They give month and week boundaries as
 * epoch milliseconds and the current year, and turn a timestamp into a TaskDate with its weekday;
 * the week helpers add whole weeks to getStartOfWeek.
 */
package cn.nordalix.bizbase.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 获取周中的哪一天
 * @param year 年
 * @param month 月
 * @param day 日
 * @return 返回值是 Calendar 中定义的常数，即 Calendar.SUNDAY ~ Calendar.SATURDAY
 */
fun getDayOfWeek(year: Int, month: Int, day: Int): Int {
    val c = Calendar.getInstance()
    //第一步，设置年份
    c.set(Calendar.YEAR, year)
    //第二步，设置月份
    c.set(Calendar.MONTH, month - 1)//注意,Calendar对象默认一月为0
    //第三步，设置日期
    c.set(Calendar.DAY_OF_MONTH, day)
    // Fields other than year, month and day keep the current time of day, which does not change
    // the weekday.
    return c.get(Calendar.DAY_OF_WEEK)
}

/**
 * 获取当月最后一天
 *
 * @return 返回值为当前月最后一天结束时（即下一天 0 点）的时间
 */
fun getEndOfMonth(): Long {
    val ca = Calendar.getInstance()
    //首先设置时分秒为 0
    ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
    ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH))//获取本月最后一天
    //毫秒也清零
    ca.set(Calendar.MILLISECOND, 0)
    //小时设置为下一天的0点
    ca.set(Calendar.HOUR_OF_DAY, 24)

    return ca.timeInMillis
}

/**
 * 获取当月第一天
 *
 * @return 返回值为当前月第一天的日期
 */
fun getStartOfMonth(): Long {
    val ca = Calendar.getInstance()
    //首先设置时分秒为 0
    ca.set(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
    //毫秒也清零
    ca.set(Calendar.MILLISECOND, 0)
    //设置调整日期为当月第一天
    ca.set(Calendar.DAY_OF_MONTH, ca.getActualMinimum(Calendar.DAY_OF_MONTH))

    return ca.timeInMillis
}

/**
 * 获取未来两周时间
 *
 * @return 返回值为两周后星期一的日期
 */
fun getTwoWeeksLater(): Long {
    // 604800000 ms is 7 × 24 × 3600 × 1000, one week, so this adds fourteen days to this week's
    // Monday.
    return getStartOfWeek() + 604800000 * 2
}

/**
 * 获取下周一的日期
 *
 * @return 返回值为当前周下一周星期一的日期
 */
fun getNextWeekStart(): Long {
    return getStartOfWeek() + 604800000
}

/**
 * 获取本周一的日期
 *
 * @return 返回值为当前周星期一的日期
 */
fun getStartOfWeek(): Long {
    val cal = Calendar.getInstance()
    val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) //当天星期
    cal.firstDayOfWeek = Calendar.MONDAY
    // With Monday as the first day, a Sunday belongs to the week that is ending, so stepping back
    // to Saturday keeps the later Monday lookup in that week, e.g. Sunday the 10th → Saturday the
    // 9th → Monday the 4th.
    if (dayOfWeek == Calendar.SUNDAY) {
        cal.add(Calendar.DAY_OF_MONTH, -1)
    }
    cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)
    cal.set(Calendar.MILLISECOND, 0)
    cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    return cal.timeInMillis
}

fun getCurrentYear(): String {
    return SimpleDateFormat("yyyy").format(Date())
}

fun Long.toTaskDate(): TaskDate {
    // Each field is formatted from the same instant and parsed back to Int; the month is 1-based,
    // as getDayOfWeek expects.
    val currentYear = SimpleDateFormat("yyyy").format(this).toInt()
    val currentMonth = SimpleDateFormat("MM").format(this).toInt()
    val currentDay = SimpleDateFormat("dd").format(this).toInt()
    val dayOfWeek = getDayOfWeek(currentYear, currentMonth, currentDay)
    return TaskDate(this, dayOfWeek, currentYear, currentMonth, currentDay)
}
