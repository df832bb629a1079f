/*
 * Predicates and display text for polling tasks. Role checks pass only for active statuses and
 * then defer to PollingRoleHelper, and ownership falls back to the current user id. Repair times
 * are shown relative to now, in days or whole weeks.
 */
package cn.nordalix.polling.biz.helper

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.polling.R
import cn.nordalix.util.common.DateUtil
import java.util.Date

/**
 * 巡检任务相关的判断与格式化工具方法。
 */
object PollingTaskHelper {

    /** 非 null 且非 0L */
    fun isValidId(id: Long?): Boolean = id != null && id != 0L

    /** 状态有效时，是否有巡检/派工角色权限 */
    fun hasPollingRole(role: Int, roleList: List<Int>?): Boolean {
        // An inactive status fails before roles are read; for example, status 20 with roles [1]
        // passes, but status 40 with [3] does not.
        if (!isActiveStatus(role)) return false
        return PollingRoleHelper.isSupervisor(roleList) || PollingRoleHelper.isChecker(roleList)
    }

    /** 字符串中是否能解析出 id */
    fun hasPlanNodes(planNodeIds: String?): Boolean =
        !TextUtils.isEmpty(planNodeIds) && SqlUtils.parseLongIds(planNodeIds).size > 0

    /** 两个数均非 null 且至少一个大于 0 */
    fun hasPositiveCount(taskCount: Int?, fileCount: Int?): Boolean =
        taskCount != null && fileCount != null && (taskCount > 0 || fileCount > 0)

    /**
     * 具备巡检/派工角色，或 ownerId 为当前用户
     */
    fun isOwnerOrRole(pollingStatus: Int, pollingRoleList: List<Int>?, ownerId: Long?): Boolean {
        // Roles are checked first; after that, a null ownerId never matches the current user.
        if (hasPollingRole(pollingStatus, pollingRoleList)) return true
        val userId = UserPreferences.getInstance().userId
        return ownerId != null && ownerId == userId
    }

    /**
     * 同 hasPollingRole，roleList 不可为 null
     */
    fun hasRole(roleNumber: Int, roleList: List<Int>): Boolean {
        return hasPollingRole(roleNumber, roleList)
    }

    /** 格式化维修时间展示 */
    fun formatRepairTime(context: Context, repairTime: Long?, taskStatus: Int?): String {
        // A null or 0L repair time gives an empty string.
        if (!isValidId(repairTime)) return ""
        // 这些状态下直接显示日期
        if (taskStatus == 50
                || taskStatus == 60
                || taskStatus == 70) {
            return DateUtil.formatDate(repairTime!!)
        }
        val nowDate = Date(DateUtil.now())
        val repairDate = Date(repairTime!!)
        // A negative interval is shown as overdue below.
        val interval = DateUtil.daysBetween(nowDate, repairDate)
        // Weeks are used only for whole weeks from 7 days on. For example, 14 gives week2 with "2"
        // and 10 gives day2 with "10", while -14 gives day2 with "14" because negatives never
        // reach the week branch.
        val formattedRepairDay = if (interval >= 7 && interval % 7 == 0) {
            val weekStr = (interval / 7).toString()
            context.getString(R.string.week2, weekStr)
        } else if (interval == 0) {
            context.getString(R.string.today)
        } else {
            context.getString(R.string.day2, Math.abs(interval).toString())
        }
        return StringBuilder().apply {
            if (interval == 0) {
                append(formattedRepairDay)
            } else if (interval < 0) {
                append(context.getString(R.string.exceed2, formattedRepairDay))
            } else {
                append(formattedRepairDay)
            }
            // The absolute date always follows in full-width parentheses.
            append("（").append(DateUtil.formatDate(repairTime)).append("）")
        }.toString()
    }

    /** 维修时间是否已到期或即将到期（<=1 天） */
    fun isDueSoon(repairTime: Long): Boolean {
        if (!isValidId(repairTime)) return false
        val repairDays = DateUtil.daysBetween(Date(DateUtil.now()), Date(repairTime))
        // Past times also count, since any negative day count is at most 1.
        return repairDays <= 1L
    }

    /** 状态为 30 或 20 */
    fun isActiveStatus(taskStatus: Int): Boolean =
        taskStatus == 30
                || taskStatus == 20

    fun invert(value: Boolean): Boolean = !value
}
