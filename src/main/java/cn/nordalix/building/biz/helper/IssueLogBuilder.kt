/*
 * Builds the log records for an edit of an existing notice issue. The notice is converted to a
 * BuildingIssue and cloned, and the clone is updated from the save request. IssueManager then
 * compares the clone with the original to make one change log, and adds audio logs for any new
 * memo audio. Description photos and videos go through FileResourceManager first, so their paths
 * can go into the change log.
 */
package cn.nordalix.building.biz.helper

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueDetail
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.building.domain.biz.SaveDescInfo
import cn.nordalix.building.domain.biz.SaveIssueInfo
import cn.nordalix.building.domain.notice.NoticeIssue
import cn.nordalix.building.domain.notice.RepairerFollower
import cn.nordalix.util.common.ListUtils

object IssueLogBuilder {

    /**
     * The change log, when built, always comes before the audio logs. The list is empty when the
     * edit only modifies memo audio and no audio was added.
     */
    fun buildIssueLogs(
        oldNoticeIssue: NoticeIssue,
        saveIssueInfo: SaveIssueInfo,
        saveDescInfo: SaveDescInfo
    ): List<BuildingIssueLog> {
        val issueLogs = ArrayList<BuildingIssueLog>()
        val fileResourceManager = FileResourceManager.getInstance()

        // Index 0 holds the photo paths and index 1 the video paths.
        val fileResourceInfo = fileResourceManager.saveDescInfoResources(saveDescInfo)
        val photoPathList = fileResourceInfo[0]
        val videoPathList = fileResourceInfo[1]
        val photoMd5List = IssueManager.getInstance().toMediaMd5List(saveDescInfo.photoInfoList)
        val desc = saveDescInfo.desc

        val issueUUID = saveIssueInfo.uuid
        val originalBuildingIssue = toBuildingIssue(oldNoticeIssue)
        // Edits go to the clone so that the original keeps the notice's values for the comparison.
        val newBuildingIssue = originalBuildingIssue.clone()

        // upload_flag and update_at are set before fillIssueFields runs, so that call sees them
        // already changed.
        newBuildingIssue.upload_flag = 2
        val currentTimeMillis = ServerTimeHelper.getServerTimeMillis()
        newBuildingIssue.update_at = currentTimeMillis
        IssueManager.getInstance().fillIssueFields(saveIssueInfo, newBuildingIssue, originalBuildingIssue)

        // 添加备注语音
        val addAudioInfoList = saveDescInfo.addMemoAudioInfoList
        // This time is read again from the server clock, so it may differ slightly from update_at.
        val logCreateAt = ServerTimeHelper.getServerTimeMillis()

        // An edit that only modifies memo audio produces audio logs and no change log.
        if (!saveIssueInfo.isOnlyModifyMemoAudio) {
            val issueLog = IssueManager.getInstance().buildIssueLog(newBuildingIssue, originalBuildingIssue,
                photoPathList, photoMd5List, desc, videoPathList, logCreateAt, false, saveDescInfo)
            issueLogs.add(issueLog)
        }

        if (!ListUtils.isEmpty(addAudioInfoList)) {
            val audioLogs = IssueManager.getInstance().buildAudioLogs(issueUUID, oldNoticeIssue.project_id,
                oldNoticeIssue.task_id, saveDescInfo.addMemoAudioInfoList)
            issueLogs.addAll(audioLogs)
        }

        return issueLogs
    }

    /**
     * type is fixed to 1, and a null repairer gives a null repairer_id. The detail is a fresh
     * object with a null reason and blank text fields, not data from the notice.
     */
    private fun toBuildingIssue(issue: NoticeIssue): BuildingIssue {
        val result = BuildingIssue()
        result.id = issue.id
        result.project_id = issue.project_id
        result.task_id = issue.task_id
        result.uuid = issue.uuid
        result.client_create_at = issue.client_create_at
        result.update_at = issue.update_at
        result.area_id = issue.area_id
        result.pos_x = issue.pos_x
        result.pos_y = issue.pos_y
        result.type = 1
        result.plan_end_on = issue.plan_end_on
        result.end_on = issue.end_on
        result.condition = issue.condition
        result.category_cls = issue.category_cls
        result.category_key = issue.category_key
        result.check_item_key = issue.check_item_key
        result.plan_end_on = issue.plan_end_on
        result.status = issue.status
        result.repairer_id = issue.repairer?.user_id
        result.repairer_follower_ids = joinFollowerIds(issue.repairer_followers)

        val detail = BuildingIssueDetail()
        detail.issue_reason = null
        detail.issue_reason_detail = ""
        detail.issue_suggest = ""
        detail.potential_risk = ""
        detail.preventive_action_detail = ""
        result.detail = detail
        return result
    }

    /**
     * A null list gives an empty string. Otherwise each follower's user_id, nulls included, goes
     * to SqlUtils.joinLongIds in list order.
     */
    fun joinFollowerIds(repairerFollowers: List<RepairerFollower>?): String {
        if (repairerFollowers == null) {
            return ""
        }
        val followerIds = ArrayList<Long?>(repairerFollowers.size)
        for (follower in repairerFollowers) {
            followerIds.add(follower.user_id)
        }
        return SqlUtils.joinLongIds(followerIds)
    }
}
