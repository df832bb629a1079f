/*
 * Parses and serializes notice issue role lists with Gson and splits them into repairers
 * (role_type 10) and checkers (role_type 20). It also opens the shared person selector screen
 * through ARouter to choose common or leader repairers. Both selector entry points pass the full
 * role list to startPersonSelect. They differ only in single or multiple choice, the title and the
 * request code.
 */
package cn.nordalix.building.biz.helper

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.building.R
import cn.nordalix.building.domain.notice.NoticeIssueRole
import com.google.gson.reflect.TypeToken

object NoticeRoleHelper {
    /**
     * Captured with a TypeToken so that Gson keeps the generic element type. Without it, parsing
     * would yield maps rather than NoticeIssueRole objects.
     */
    private val roleListType = object : TypeToken<List<NoticeIssueRole>>() {}.type

    private fun serializeRoles(roleList: List<NoticeIssueRole>): String {
        return JsonUtils.getGson().toJson(roleList, roleListType)
    }

    fun filterRepairers(roleList: List<NoticeIssueRole>): List<NoticeIssueRole> {
        return roleList.filter { it.role_type == 10 }
    }

    private fun filterCheckers(roleList: List<NoticeIssueRole>): List<NoticeIssueRole> {
        return roleList.filter { it.role_type == 20 }
    }

    /**
     * Any parse error is printed and turned into an empty list, so callers never see an exception
     * from malformed JSON.
     */
    fun parseRoles(roleListStr: String): List<NoticeIssueRole> {
        return try {
            JsonUtils.getGson().fromJson(roleListStr, roleListType)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Allows multiple choice and uses request code 104. The leader selector uses 103, which lets
     * the activity tell the two results apart.
     */
    fun showCommonRepairerSelector(activity: Activity, roleList: List<NoticeIssueRole>, selectedUserIds: String) {
        startPersonSelect(
            activity, roleList, selectedUserIds, true,
            R.string.building_select_common_repairer,
            "/building/service/notice_issue_repairer", 104
        )
    }

    /**
     * Returns checkers whose user_id is not among the repairers, and getOverlappingCheckers
     * returns the rest. Example: with A as both repairer and checker and B as checker only, this
     * gives [B] and the other gives [A].
     */
    fun getCheckersExcludingRepairers(roleList: List<NoticeIssueRole>): List<NoticeIssueRole> {
        val checkers = filterCheckers(roleList)
        val repairerIds = filterRepairers(roleList).map { it.user_id }
        return checkers.filterNot { it.user_id in repairerIds }
    }

    fun showLeaderRepairerSelector(activity: Activity, roleList: List<NoticeIssueRole>, selectedUserIds: String) {
        startPersonSelect(
            activity, roleList, selectedUserIds, false,
            R.string.building_select_leader_repairer,
            "/building/service/notice_issue_repairer", 103
        )
    }

    private fun startPersonSelect(
        activity: Activity,
        roleList: List<NoticeIssueRole>,
        selectedUserIds: String?,
        isMultiple: Boolean,
        titleResId: Int,
        path: String,
        requestCode: Int
    ) {
        // Both tabs receive the same serialized full role list, not a repairer or checker subset.
        val tabList = ArrayList<SelectPersonTagInfo>()
        tabList.add(SelectPersonTagInfo(
            activity.getString(R.string.building_corrective_person),
            ArrayList<String>().apply { add(serializeRoles(roleList)) }
        ))
        tabList.add(SelectPersonTagInfo(
            activity.getString(R.string.building_tab_title_both_repairer_and_checker),
            ArrayList<String>().apply { add(serializeRoles(roleList)) }
        ))

        val bundle = Bundle()
        // USER_IDS is left out when nothing is preselected.
        if (!TextUtils.isEmpty(selectedUserIds)) {
            bundle.putString("USER_IDS", selectedUserIds)
        }
        bundle.putBoolean("IS_MULTIPLE", isMultiple)
        bundle.putString("NAME", activity.getString(titleResId))
        bundle.putString("PATH", path)
        bundle.putSerializable("LIST", tabList)
        bundle.putString("CUSTOM_USER_REPOSITORY_DATA", serializeRoles(roleList))
        // Navigating with a request code starts the selector for a result, so the choice returns
        // to the activity under that code.
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/publicui/activity/select_person")
        postcard.with(bundle)
        postcard.navigation(activity, requestCode)
    }

    fun getOverlappingCheckers(roleList: List<NoticeIssueRole>): List<NoticeIssueRole> {
        val checkers = filterCheckers(roleList)
        val repairerIds = filterRepairers(roleList).map { it.user_id }
        return checkers.filter { it.user_id in repairerIds }
    }
}
