/*
 * Describes a timestamp as yesterday, today or tomorrow relative to server time, and counts days
 * between two millisecond timestamps.
 */
package cn.nordalix.schedule.query

import android.text.format.DateUtils
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.util.common.DateUtil

/**
 * 获取今天昨天明天日期字符串的显示
 */
fun Long.getDayDescription(): String {
    // Both times are cut to the start of their day before dividing, so any moment tomorrow gives 1
    // and any moment yesterday gives -1.
    val days = Math.ceil(
        (DateUtil.getStartOfDayMillis(this) - DateUtil.getStartOfDayMillis(
            ServerTimeHelper.getServerTimeMillis()
        )) / DateUtils.DAY_IN_MILLIS.toDouble()
    ).toInt()
    return when (days) {
        -1 -> "昨天(" + DateUtil.formatDate(this) + ")"
        0 -> "今天(" + DateUtil.formatDate(this) + ")"
        1 -> "明天(" + DateUtil.formatDate(this) + ")"
        else -> DateUtil.formatDate(this)
    }
}

fun daysSinceIfValid(today: Long, day: Long): Int {
    return if (today > day && day != 0L) {
        getDaysBetween(
            today,
            day
        )
    } else {
        0
    }
}

fun getDaysBetween(today: Long, day: Long): Int {
    // Partial days round up: a 36-hour gap gives 1.5, which becomes 2.
    return Math.ceil(((today - day) / DateUtils.DAY_IN_MILLIS.toDouble())).toInt()
}
