/*
 * Null-tolerant string helpers that read Android resources and return an empty string when no
 * Context is given; getColor2 instead requires a non-null Context.
 */
package cn.nordalix.schedule.query

import android.content.Context

fun getFormattedString(resId: Int, context: Context?, vararg args: Any?): String {
    return if (context != null) String.format(context.resources.getString(resId), *args) else ""
}

fun getStringOrEmpty(resId: Int, context: Context?): String {
    return context?.resources?.getString(resId) ?: ""
}

fun getColor2(resId: Int, context: Context?): Int = context!!.resources.getColor(resId)

fun String.toLogcat(level: String) {
    // 空实现，不输出日志
}
