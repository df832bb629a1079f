/*
 * Opens the shared person-picker screen through ARouter so the user can choose repairers from an
 * issue's role list. Both public entry points call startSelectPerson and differ only in
 * multi-select, title text and request code. The role list is serialized to JSON with Gson and
 * passed twice, once in each of two tabs, and again as custom repository data. The request code
 * lets the calling activity tell the two results apart.
 */
package cn.nordalix.house.biz.helper

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.house.R
import cn.nordalix.house.domain.notice.NoticeIssueRole

import com.google.gson.reflect.TypeToken

object RepairerSelectHelper {

    /**
     * The anonymous TypeToken keeps the List element type at runtime, so Gson serializes each
     * entry as a NoticeIssueRole despite erasure.
     */
    private val sRoleListType = object : TypeToken<List<NoticeIssueRole>>() {}.type

    private fun toRoleListJson(roleList: List<NoticeIssueRole>): String {
        return JsonUtils.getGson().toJson(roleList, sRoleListType)
    }

    /**
     * Allows several picks and uses request code 104; selectedUserIds marks the users already
     * chosen.
     */
    fun openCommonRepairerSelect(activity: Activity, roleList: List<NoticeIssueRole>, selectedUserIds: String) {
        startSelectPerson(activity, roleList, selectedUserIds, true, R.string.building_select_common_repairer, "/building/service/notice_issue_repairer", 104)
    }

    /**
     * Allows a single pick and uses request code 103.
     */
    fun openLeaderRepairerSelect(activity: Activity, roleList: List<NoticeIssueRole>, selectedUserIds: String) {
        startSelectPerson(activity, roleList, selectedUserIds, false, R.string.building_select_leader_repairer, "/building/service/notice_issue_repairer", 103)
    }

    private fun startSelectPerson(activity: Activity, roleList: List<NoticeIssueRole>, userIds: String?, isMultiple: Boolean, nameRes: Int, path: String, requestCode: Int) {
        val tagInfoList = ArrayList<SelectPersonTagInfo>()

        // Both tabs carry identical JSON of the whole role list, each wrapped in a one-element
        // list of strings.
        val titleCorrective = activity.getString(R.string.building_corrective_person)
        val userJsonCorrective = ArrayList<String>()
        userJsonCorrective.add(toRoleListJson(roleList))
        tagInfoList.add(SelectPersonTagInfo(titleCorrective, userJsonCorrective))

        val titleBothRepairerAndChecker = activity.getString(R.string.building_tab_title_both_repairer_and_checker)
        val userJsonBoth = ArrayList<String>()
        userJsonBoth.add(toRoleListJson(roleList))
        tagInfoList.add(SelectPersonTagInfo(titleBothRepairerAndChecker, userJsonBoth))

        val extras = Bundle()
        // A null or empty id string leaves out USER_IDS entirely, rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(userIds)) {
            extras.putString("USER_IDS", userIds)
        }
        extras.putBoolean("IS_MULTIPLE", isMultiple)
        extras.putString("NAME", activity.getString(nameRes))
        extras.putString("PATH", path)
        extras.putSerializable("LIST", tagInfoList)
        extras.putString("CUSTOM_USER_REPOSITORY_DATA", toRoleListJson(roleList))
        val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/publicui/activity/select_person")
        postcard.with(extras)
        // Navigating with an activity and a request code starts the picker for a result, so the
        // caller receives it under requestCode.
        postcard.navigation(activity, requestCode)
    }

}
