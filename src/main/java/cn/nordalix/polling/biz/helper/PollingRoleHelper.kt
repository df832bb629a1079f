/*
 * Answers role questions from a list of integer role codes. Two methods test membership and two
 * require the list to hold exactly one given code; a null or empty list makes all four false.
 * canOperate combines these with the checker text of a top category.
 */
package cn.nordalix.polling.biz.helper

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.util.common.ListUtils

/**
 * 巡检角色相关的权限判断。
 */
object PollingRoleHelper {

    /** 是否拥有派工/审核角色 */
    fun isChecker(pollingRoleList: List<Int>?): Boolean {
        if (ListUtils.isEmpty(pollingRoleList)) return false
        return pollingRoleList!!.contains(1)
    }

    /** 是否拥有巡检角色 */
    fun isSupervisor(pollingRoleList: List<Int>?): Boolean {
        if (ListUtils.isEmpty(pollingRoleList)) return false
        return pollingRoleList!!.contains(3)
    }

    /** 仅有派工/审核角色 */
    fun isOnlyChecker(pollingRoleList: List<Int>?): Boolean {
        if (ListUtils.isEmpty(pollingRoleList)) return false
        return pollingRoleList!!.size == 1
                && pollingRoleList.contains(1)
    }

    /** 仅有复核角色 */
    fun isOnlyReviewer(pollingRoleList: List<Int>?): Boolean {
        if (ListUtils.isEmpty(pollingRoleList)) return false
        return pollingRoleList!!.size == 1
                && pollingRoleList.contains(2)
    }

    /**
     * 是否具备一级任务操作权限，以 topCategory.checker 为口径：
     * - 有巡检(SUPERVISOR)角色 → 通过
     * - 仅复核(REVIEWER)角色 → 不通过
     * - checker 为空 → 通过
     * - checker 含当前用户 id → 通过；否则不通过
     */
    fun canOperate(topCategory: PollingTaskTopCategory, roleList: List<Int>): Boolean {
        // Order matters, because a supervisor passes before the reviewer and checker tests. For
        // example, [3] passes and [2] fails, while [1] with checker "12,9" passes only for user 12
        // or 9.
        if (isSupervisor(roleList)) return true
        if (isOnlyReviewer(roleList)) return false
        if (!TextUtils.isEmpty(topCategory.checker)) {
            return isListedChecker(topCategory.checker, UserPreferences.getInstance().userId)
        }
        return true
    }

    /** Whether the user id stands whole in the checker text, a list of ids such as "12,9". */
    fun isListedChecker(checker: String?, userId: Long): Boolean {
        // Splits on runs of characters other than letters, digits, underscore and hyphen, so "12,
        // 9" gives 12 and 9 and user 1 does not match; a null checker gives false.
        return checker?.split(Regex("[^\\w-]+"))?.contains(userId.toString()) == true
    }

}
