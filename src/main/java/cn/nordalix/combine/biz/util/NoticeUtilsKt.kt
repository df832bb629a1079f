/*
 * Extension functions that turn a stored CombineNotice into display text: a type label, a source
 * line and a relative time. They also parse its extra info as JSON, check whether it is read and
 * build the upload object that reports it read.
 */
package cn.nordalix.combine.biz.util

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.entity.upload.UploadNoticeReadStatus
import cn.nordalix.util.common.DateUtil
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.Date

fun CombineNotice.getTypeStr(context: Context): String {
    // Type 1 gets the work label and types 2 and 3 share the system label. Any other value falls
    // back to the generic other label.
    val noticeTypeStr = when (notice_type) {
        1 -> context.getString(R.string.combine_work_notify)
        2, 3 -> context.getString(R.string.combine_sys_notify)
        else -> context.getString(R.string.combine_other)
    }
    return noticeTypeStr
}

fun CombineNotice.getExtraInfoJsonObject(): JsonObject? {
    // Any parse exception, such as from malformed text, is logged and becomes null, so callers
    // must handle null.
    return try {
        JsonUtils.parseJsonObject(this.extra_info.trim())
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * A separator goes in only after earlier text, e.g. team A, project P, user U gives "A-P\nU"; only
 * project and user gives "P\nU"; all empty gives "".
 */
fun CombineNotice.getNoticeSourceStr(): String {
    val builder = StringBuilder()
    if (!TextUtils.isEmpty(this.team_name)) {
        builder.append(this.team_name)
    }
    if (!TextUtils.isEmpty(this.project_name)) {
        if (builder.isNotEmpty()) {
            builder.append("-")
        }
        builder.append(this.project_name)
    }
    if (!TextUtils.isEmpty(this.src_user_name)) {
        if (builder.isNotEmpty()) {
            builder.append("\n")
        }
        builder.append(this.src_user_name)
    }
    return builder.toString()
}

fun CombineNotice.isRead(): Boolean {
    // Only read_status 1 counts as unread; every other value counts as read.
    return this.read_status != 1
}

fun CombineNotice.getNoticeTimeStr(context: Context, isShowDateRecent: Boolean): String {
    // Same day as server time shows today plus HH:mm, the previous day shows yesterday plus HH:mm.
    // Other times, future ones included, or a false flag, use the full date-time.
    if (isShowDateRecent) {
        val noticeDate = Date(this.report_at)
        val nowDate = Date(ServerTimeHelper.getServerTimeMillis())
        if (DateUtil.isSameDay(nowDate, noticeDate)) {
            return "${context.getString(R.string.today)} ${DateUtil.formatDate(noticeDate, "HH:mm")}"
        } else {
            // Calendar rolls month and year, so on 1 January the check compares against 31
            // December.
            val yesterdayCalendar = Calendar.getInstance()
            yesterdayCalendar.time = nowDate
            yesterdayCalendar.add(Calendar.DATE, -1)
            if (DateUtil.isSameDay(yesterdayCalendar.time, noticeDate)) {
                return "${context.getString(R.string.yesterday)} ${DateUtil.formatDate(noticeDate, "HH:mm")}"
            }
        }
    }
    return DateUtil.formatDateTime(this.report_at)
}

fun CombineNotice.buildUploadNoticeReadStatus(): UploadNoticeReadStatus {
    // Uses DateUtil.now() in seconds, not the server clock used by getNoticeTimeStr; the second
    // argument is the fixed value 2.
    return UploadNoticeReadStatus(this.id, 2, DateUtil.millisToSeconds(DateUtil.now()))
}
