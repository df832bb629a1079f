/*
 * Builds issue query conditions and the dialogs used to appoint issues to a time or to users.
 * buildFilterCondition copies the filters set in a view's condition into a fresh
 * IssueFilterCondition. For care issues it also limits statuses through buildRoleStatusList and
 * the current user's approve permission from TaskRoleHelper. toTimeScopes turns repair-time keys
 * into time ranges based on server time, and countIssuesByStatus runs one count query per status.
 * The dialog methods copy the selected issue UUIDs, ask for confirmation and pass that copy to the
 * caller's listener; showContinueAppointDialog leads into showSelectDateDialog, whose picked date
 * is confirmed by SelectDateCallback.
 */
package cn.nordalix.house.biz.helper

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import cn.nordalix.bizcore.entity.biz.TimeScope
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.house.R
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.publicui.ui.fragment.SelectDateBottomDialogFragment
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

object AppointHelper {

    /**
     * Returns a new condition and does not change filterViewCondition. Only projectId and
     * isCareIssue are set unconditionally. Every other field is copied only when its source value
     * is non-null, or non-empty for lists and strings, so unset fields keep the new object's
     * defaults.
     */
    @JvmStatic
    fun buildFilterCondition(isCareIssue: Boolean, roleTypeList: List<Int>, filterViewCondition: IssueFilterCondition): IssueFilterCondition {
        val projectId = filterViewCondition.projectId
        val issueFilterCondition = IssueFilterCondition()
        issueFilterCondition.projectId = projectId

        if (filterViewCondition.taskId != null) {
            issueFilterCondition.taskId = filterViewCondition.taskId
        }
        if (filterViewCondition.taskIds != null) {
            issueFilterCondition.taskIds = filterViewCondition.taskIds
        }
        if (filterViewCondition.queryUnassignedCategoryType != null) {
            issueFilterCondition.queryUnassignedCategoryType = filterViewCondition.queryUnassignedCategoryType
        }
        if (filterViewCondition.categoryTypeList != null) {
            issueFilterCondition.categoryTypeList = filterViewCondition.categoryTypeList
        }
        if (filterViewCondition.isQueryUnassignedCategoryLabel != null) {
            issueFilterCondition.isQueryUnassignedCategoryLabel = filterViewCondition.isQueryUnassignedCategoryLabel
        }
        if (filterViewCondition.categoryLabelList != null) {
            issueFilterCondition.categoryLabelList = filterViewCondition.categoryLabelList
        }
        if (filterViewCondition.areaIdInPath != null) {
            issueFilterCondition.areaIdInPath = filterViewCondition.areaIdInPath
        }
        if (!ListUtils.isEmpty(filterViewCondition.areaIdInPathList)) {
            issueFilterCondition.areaIdInPathList = filterViewCondition.areaIdInPathList
        }
        if (!TextUtils.isEmpty(filterViewCondition.checkItemKey)) {
            issueFilterCondition.checkItemKey = filterViewCondition.checkItemKey
        }
        if (!TextUtils.isEmpty(filterViewCondition.categoryKeyInPath)) {
            issueFilterCondition.categoryKeyInPath = filterViewCondition.categoryKeyInPath
        }
        if (filterViewCondition.senderId != null) {
            issueFilterCondition.senderId = filterViewCondition.senderId
        }
        if (filterViewCondition.repairEmpty != null) {
            issueFilterCondition.repairEmpty = filterViewCondition.repairEmpty
        }
        if (filterViewCondition.repairTimeBegin != null) {
            issueFilterCondition.repairTimeBegin = filterViewCondition.repairTimeBegin
        }
        if (filterViewCondition.repairTimeEnd != null) {
            issueFilterCondition.repairTimeEnd = filterViewCondition.repairTimeEnd
        }
        if (filterViewCondition.checkSquadId != null) {
            issueFilterCondition.checkSquadId = filterViewCondition.checkSquadId
        }
        if (filterViewCondition.squadUserIdList != null) {
            issueFilterCondition.squadUserIdList = filterViewCondition.squadUserIdList
        }
        if (!ListUtils.isEmpty(filterViewCondition.categoryKeyList)) {
            issueFilterCondition.categoryKeyList = filterViewCondition.categoryKeyList
        }
        if (!ListUtils.isEmpty(filterViewCondition.checkItemKeyList)) {
            issueFilterCondition.checkItemKeyList = filterViewCondition.checkItemKeyList
        }
        if (filterViewCondition.queryUnassignedRepairer != null) {
            issueFilterCondition.queryUnassignedRepairer = filterViewCondition.queryUnassignedRepairer
        }
        if (!ListUtils.isEmpty(filterViewCondition.repairerIdList)) {
            issueFilterCondition.repairerIdList = filterViewCondition.repairerIdList
        }
        if (filterViewCondition.queryUnassignedRepairerFollowers != null) {
            issueFilterCondition.queryUnassignedRepairerFollowers = filterViewCondition.queryUnassignedRepairerFollowers
        }
        if (!ListUtils.isEmpty(filterViewCondition.repairerFollowersIdList)) {
            issueFilterCondition.repairerFollowersIdList = filterViewCondition.repairerFollowersIdList
        }
        if (filterViewCondition.containeFollowers != null) {
            issueFilterCondition.containeFollowers = filterViewCondition.containeFollowers
        }
        if (!ListUtils.isEmpty(filterViewCondition.checkerIdList)) {
            issueFilterCondition.checkerIdList = filterViewCondition.checkerIdList
        }
        if (!ListUtils.isEmpty(filterViewCondition.timeScopeList)) {
            issueFilterCondition.timeScopeList = filterViewCondition.timeScopeList
        }
        if (filterViewCondition.checkTime != null) {
            issueFilterCondition.checkTime = filterViewCondition.checkTime
        }
        if (filterViewCondition.repairFinishTime != null) {
            issueFilterCondition.repairFinishTime = filterViewCondition.repairFinishTime
        }
        if (filterViewCondition.destroyTime != null) {
            issueFilterCondition.destroyTime = filterViewCondition.destroyTime
        }
        if (!ListUtils.isEmpty(filterViewCondition.seriousList)) {
            issueFilterCondition.seriousList = filterViewCondition.seriousList
        }
        if (!ListUtils.isEmpty(filterViewCondition.refundList)) {
            issueFilterCondition.refundList = filterViewCondition.refundList
        }
        if (!ListUtils.isEmpty(filterViewCondition.returnDownList)) {
            issueFilterCondition.returnDownList = filterViewCondition.returnDownList
        }
        if (filterViewCondition.notRepairerId != null) {
            issueFilterCondition.notRepairerId = filterViewCondition.notRepairerId
        }
        if (filterViewCondition.notFollowRepairerId != null) {
            issueFilterCondition.notFollowRepairerId = filterViewCondition.notFollowRepairerId
        }
        issueFilterCondition.isCareIssue = isCareIssue
        // For care issues the status filter comes from the user's roles, and an explicit status
        // choice in filterViewCondition can only narrow it, never widen it.
        if (isCareIssue) {
            // With a task, the check is whether the current user approves that task. Without one,
            // it is whether they hold any approve permission in the project.
            val hasRole60 =
                if (filterViewCondition.taskId != null)
                    TaskRoleHelper.getInstance().isApprover(
                        UserPreferences.getInstance().userId, filterViewCondition.taskId
                    )
                else
                    TaskRoleHelper.getInstance()
                        .hasAnyApprovePermission(UserPreferences.getInstance().userId, projectId)

            val statusList = buildRoleStatusList(roleTypeList, hasRole60)
            if (ListUtils.isEmpty(filterViewCondition.statusList)) {
                issueFilterCondition.statusList = statusList
            } else {
                issueFilterCondition.statusList = statusList
                // retainAll mutates the list just built by buildRoleStatusList, leaving the
                // intersection in role order; e.g. role statuses [30, 20] with chosen statuses
                // [20, 50] give [20].
                issueFilterCondition.statusList.retainAll(filterViewCondition.statusList)
                // The intersection is empty when the user picked only statuses their roles do not
                // yield, e.g. roles giving [30] with a choice of [20].
                if (issueFilterCondition.statusList.isEmpty()) {
                    val unexpectedStatusList = ArrayList<Int>()
                    unexpectedStatusList.add(-1)
                    issueFilterCondition.statusList = unexpectedStatusList//避免根据状态会查询出全部问题
                }
            }
        } else {
            // Outside care issues, statuses pass through unchanged, and an empty choice leaves
            // statusList unset.
            if (!ListUtils.isEmpty(filterViewCondition.statusList)) {
                issueFilterCondition.statusList = filterViewCondition.statusList
            }
        }
        return issueFilterCondition
    }

    // Maps the user's role types to the issue statuses shown to them
    fun buildRoleStatusList(roleTypeList: List<Int>, hasRole60: Boolean): List<Int> {
        // Each matching role adds one status, in the fixed order 20→30, 10→20, 60→90. With none of
        // these roles the list falls back to [30], and hasRole60 then appends 50 last. E.g. roles
        // [10, 20] with hasRole60 false give [30, 20], and roles [] with hasRole60 true give [30,
        // 50].
        val roleStatusList = ArrayList<Int>()
        if (roleTypeList.contains(20)) {
            roleStatusList.add(30)
        }
        if (roleTypeList.contains(10)) {
            roleStatusList.add(20)
        }
        if (roleTypeList.contains(60)) {
            roleStatusList.add(90)
        }
        if (roleStatusList.isEmpty()) {
            roleStatusList.add(30)
        }
        if (hasRole60) {
            roleStatusList.add(50)
        }
        return roleStatusList
    }

    /**
     * True when every role type is 20; an empty list also yields true, since all holds vacuously.
     */
    fun allRole20(roleTypeList: List<Int>): Boolean {
        return roleTypeList.all { it == 20 }
    }

    fun containsRole10(roleTypeList: List<Int>): Boolean {
        return roleTypeList.contains(10)
    }

    fun containsRole20(roleTypeList: List<Int>): Boolean {
        return roleTypeList.contains(20)
    }

    fun containsRole60(roleTypeList: List<Int>): Boolean {
        return roleTypeList.contains(60)
    }

    /**
     * Same rule for 60: an empty list yields true.
     */
    fun allRole60(roleTypeList: List<Int>): Boolean {
        return roleTypeList.all { it == 60 }
    }

    /**
     * Returns null rather than an empty list when repairTimeList is empty. Keys that
     * parseTimeScope does not recognise are dropped, so a non-empty input can still produce an
     * empty list.
     */
    @JvmStatic
    fun toTimeScopes(repairTimeList: List<String>): List<TimeScope>? {
        var timeScopeList: MutableList<TimeScope>? = null
        if (!ListUtils.isEmpty(repairTimeList)) {
            timeScopeList = ArrayList()
            for (selectRepairTimeEnum in repairTimeList) {
                val timeScope = parseTimeScope(selectRepairTimeEnum)
                if (timeScope != null) {
                    timeScopeList.add(timeScope)
                }
            }
        }
        return timeScopeList
    }

    // Converts a repair-time filter key into a time range based on server time
    private fun parseTimeScope(selectRepairTimeEnum: String?): TimeScope? {
        var timeScope: TimeScope? = null
        if (TextUtils.isEmpty(selectRepairTimeEnum)) {
            return null
        }
        // All ranges come from ServerTimeHelper's clock, not the device clock, read afresh on each
        // call. Worked example for server day D: RECENT spans the start of D through the end of
        // D+1. THREE_TO_SEVEN begins one millisecond after that end and runs to the end of D+7.
        // LONG begins one millisecond after the end of D+7 with no upper bound. EXCEED has no
        // lower bound and ends at the start of D, and NO_TIME has neither bound.
        val tomorrowCalendar = Calendar.getInstance()
        tomorrowCalendar.timeInMillis = ServerTimeHelper.getServerTimeMillis()
        tomorrowCalendar.add(Calendar.DATE, 1)
        val day7Calendar = Calendar.getInstance()
        day7Calendar.timeInMillis = ServerTimeHelper.getServerTimeMillis()
        day7Calendar.add(Calendar.DATE, 7)

        val tomorrowStart = DateUtil.getStartOfDayMillis(ServerTimeHelper.getServerTimeMillis())
        val tomorrowEnd = DateUtil.getEndOfDayMillis(tomorrowCalendar.timeInMillis)
        val threeDaysStart = tomorrowEnd + 1
        val threeDaysEnd = DateUtil.getEndOfDayMillis(day7Calendar.timeInMillis)
        val weekStart = threeDaysEnd + 1
        // Any other key leaves timeScope null, which toTimeScopes skips.
        when (selectRepairTimeEnum) {
            "RECENT" -> timeScope = TimeScope(tomorrowStart, tomorrowEnd)
            "THREE_TO_SEVEN" -> timeScope = TimeScope(threeDaysStart, threeDaysEnd)
            "LONG" -> timeScope = TimeScope(weekStart, null)
            "NO_TIME" -> timeScope = TimeScope(null, null)
            "EXCEED" -> timeScope = TimeScope(null, tomorrowStart)
        }
        return timeScope
    }

    /**
     * Sends one count query per status, each on its own clone of the condition with statusList
     * replaced by that single status and isCareIssue overridden; a null condition starts from an
     * empty one. Only statuses with a positive count are kept, so a status with no issues is
     * absent rather than mapped to 0. The LinkedHashMap keeps the kept statuses in allStatusList
     * order.
     */
    fun countIssuesByStatus(issueFilterCondition: IssueFilterCondition?, allStatusList: List<Int>, isCareIssue: Boolean): Map<Int, Int> {
        val statusIssueCountMap = LinkedHashMap<Int, Int>()
        for (status in allStatusList) {
            // Cloning keeps each status change out of the caller's condition and out of the next
            // iteration.
            val tempFilterCondition = issueFilterCondition?.clone() ?: IssueFilterCondition()
            val tempStatusList = ArrayList<Int>()
            tempStatusList.add(status)
            tempFilterCondition.statusList = tempStatusList
            tempFilterCondition.isCareIssue = isCareIssue
            val count = HouseIssueService.getInstance().countIssues(tempFilterCondition)
            if (count > 0) {
                statusIssueCountMap[status] = count
            }
        }
        return statusIssueCountMap
    }

    /**
     * The UUIDs are copied into a new list up front, so the listener receives the selection as it
     * was when the dialog opened. A userId of 0 selects the message without a user name. Otherwise
     * the user's real_name is looked up through the UserService found by ARouter and put into the
     * message. The listener runs only on OK; Cancel just dismisses.
     */
    fun showCancelAppointDialog(context: Context, userId: Long, selectIssueUuidList: List<String>, cancelAppointListener: ((issueUuid: MutableList<String>, userId: Long) -> Unit)?) {
        val uuidList = ArrayList(selectIssueUuidList)
        var message: String
        if (userId == 0L) {
            message = context.getString(R.string.building_confirm_cancel_appoint, uuidList.size.toString())
        } else {
            val user = ARouter.getInstance().navigation(UserService::class.java).getUser(userId)
            message = context.getString(R.string.building_confirm_cancel_appoint_to, uuidList.size.toString(), user.real_name)
        }

        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(context.getString(R.string.hint))
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                cancelAppointListener?.invoke(uuidList, userId)
            }
        })
        builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * Same flow as showCancelAppointDialog, for several users. An empty userIdList gives the
     * message without names; otherwise the real names returned by queryUsersByIds are joined with
     * commas. The listener receives the copied UUIDs and the userIdList that was passed in, not
     * the looked-up users.
     */
    fun showCancelAppointUsersDialog(context: Context, userIdList: List<Long>, selectIssueUuidList: List<String>, cancelAppointListener: ((issueUuid: MutableList<String>, userIdList: List<Long>) -> Unit)?) {
        val uuidList = ArrayList(selectIssueUuidList)
        var message: String
        if (ListUtils.isEmpty(userIdList)) {
            message = context.getString(R.string.building_confirm_cancel_appoint, uuidList.size.toString())
        } else {
            val users = ARouter.getInstance().navigation(UserService::class.java).queryUsersByIds(userIdList)
            val userNameList = ArrayList<String>()
            for (user in users) {
                userNameList.add(user.real_name)
            }
            message = context.getString(R.string.building_confirm_cancel_appoint_to, uuidList.size.toString(), TextUtils.join(",", userNameList))
        }

        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(context.getString(R.string.hint))
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                cancelAppointListener?.invoke(uuidList, userIdList)
            }
        })
        builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                dialog.dismiss()
            }
        })
        builder.show()
    }

    /**
     * An empty selection shows a toast and opens nothing, so the listener is never called with no
     * issues. The context must be a FragmentActivity because the bottom sheet is shown through its
     * support fragment manager. The picked date goes to SelectDateCallback, which asks for
     * confirmation before calling selectListener.
     */
    fun showSelectDateDialog(context: Context, selectIssueUuidList: List<String>, selectListener: ((issueUuidList: MutableList<String>, selectedTime: Long) -> Unit)?) {
        val uuidList = ArrayList(selectIssueUuidList)

        if (uuidList.isEmpty()) {
            ToastUtil.showFormattedToast(context, context.getString(R.string.building_no_issue_to_appoint))
            return
        }

        val callback = SelectDateCallback(context, uuidList, selectListener)
        val selectDateBottomDialogFragment = SelectDateBottomDialogFragment(0L, callback)
        val transaction = (context as FragmentActivity).supportFragmentManager.beginTransaction()
        val tag = SelectDateBottomDialogFragment.TAG
        // The show call runs first, as an argument, and its result is handed to VdsAgent together
        // with the fragment, transaction and tag.
        VdsAgent.showDialogFragment(selectDateBottomDialogFragment, transaction, tag, selectDateBottomDialogFragment.show(transaction, tag))
    }

    /**
     * Adds only a confirmation step in front of showSelectDateDialog. The count in the message is
     * taken from the list as passed, and an empty list is caught only after OK, by the toast in
     * showSelectDateDialog.
     */
    fun showContinueAppointDialog(context: Context, selectIssueUuidList: List<String>, selectListener: ((issueUuidList: MutableList<String>, selectedTime: Long) -> Unit)?) {
        val message = context.getString(R.string.building_batch_continue_to_appoint_time, selectIssueUuidList.size.toString())

        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
        builder.setTitle(context.getString(R.string.hint))
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                showSelectDateDialog(context, ArrayList(selectIssueUuidList), selectListener)
            }
        })
        builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
            @Instrumented
            override fun onClick(dialog: DialogInterface, which: Int) {
                VdsAgent.onClick(this, dialog, which)
                dialog.dismiss()
            }
        })
        builder.show()
    }
}
