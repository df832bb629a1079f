package cn.nordalix.schedule.query

import android.content.Context

fun Int.getFormattedString(context: Context?, vararg args: Any?): String {
    // Returns an empty string when there is no context; formatting uses the default locale.
    return if (context != null) String.format(context.resources.getString(this), *args) else ""
}

fun Int.getString(context: Context?): String {
    return context?.resources?.getString(this) ?: ""
}

fun Int.getColor(context: Context): Int = context.resources.getColor(this)

fun String.toLogcat(level: String) {
    // 空实现，不输出日志
}
