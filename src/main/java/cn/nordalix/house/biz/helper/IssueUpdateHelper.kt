/*
 * Turns an edit of an issue into the log records that describe it. buildIssueUpdateLogs rebuilds a
 * HouseIssue from the NoticeIssue and clones it. It stamps the clone, then has HouseIssueService
 * apply the saved fields onto the clone, while the rebuilt copy stays as the before-state. The
 * service then builds one update log from the two copies, and after it the logs for any added memo
 * audio. joinFollowerIds is also used by the NoticeIssue extensions.
 */
package cn.nordalix.house.biz.helper

import cn.nordalix.bizcore.db.dataobject.common.MediaMd5
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueDetail
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import cn.nordalix.house.domain.notice.NoticeIssue
import cn.nordalix.house.domain.notice.RepairerFollower
import cn.nordalix.util.common.ListUtils

object IssueUpdateHelper {

    // 生成问题更新日志, 以及新增备注音频的日志
    fun buildIssueUpdateLogs(oldNoticeIssue: NoticeIssue,
                             saveIssueInfo: SaveIssueInfo,
                             saveDescInfo: SaveDescInfo): MutableList<HouseIssueLog> {
        val logs = ArrayList<HouseIssueLog>()
        // The result is read by position, so it must hold at least two entries: index 0 is passed
        // on as the check media and index 1 as the other media.
        val mediaMd5Strings = HouseIssueService.getInstance().getMediaMd5Strings(saveDescInfo)
        val checkMediaMd5 = mediaMd5Strings[0]
        val mediaMd5 = mediaMd5Strings[1]
        val repairMediaMd5List: MutableList<MediaMd5> = HouseIssueService.getInstance().toMediaMd5List(saveDescInfo.photoInfoList)
        val repairSuggest = saveDescInfo.desc

        val issueUuid = saveIssueInfo.uuid
        // Changes go only to the clone, so oldIssue stays as the before-state that fillIssueFields
        // and buildIssueLog receive next to currentIssue.
        val oldIssue = this.toHouseIssue(oldNoticeIssue)
        val currentIssue = oldIssue.clone()

        // 要记日志, 首先要改变,upload_flag
        currentIssue.upload_flag = 2
        currentIssue.update_at = ServerTimeHelper.getServerTimeMillis()

        HouseIssueService.getInstance().fillIssueFields(saveIssueInfo, currentIssue, oldIssue)

        val addMemoAudioInfoList = saveDescInfo.addMemoAudioInfoList
        // This is a second read of the server time, so it can be a few milliseconds later than
        // update_at set above.
        val now = ServerTimeHelper.getServerTimeMillis()
        // When only memo audio changed, no issue log is built, so the result holds only audio
        // logs, or nothing if no audio was added either.
        if (!saveIssueInfo.isOnlyModifyMemoAudio) {
            logs.add(HouseIssueService.getInstance().buildIssueLog(currentIssue, oldIssue, checkMediaMd5, repairMediaMd5List, repairSuggest, mediaMd5, now, false, saveDescInfo))
        }
        // Audio logs always come after the issue log and are skipped when the added audio list has
        // no entries.
        if (!ListUtils.isEmpty(addMemoAudioInfoList)) {
            val memoAudioLogList = HouseIssueService.getInstance().buildMemoAudioLogs(issueUuid, oldNoticeIssue.project_id, oldNoticeIssue.task_id, saveDescInfo.addMemoAudioInfoList)
            logs.addAll(memoAudioLogList)
        }
        return logs
    }

    /**
     * Copies the notice fields that logging needs into a fresh HouseIssue; type is fixed to 1, and
     * repairer_id stays null when the notice has no repairer.
     */
    private fun toHouseIssue(issue: NoticeIssue): HouseIssue {
        val houseIssue = HouseIssue()
        houseIssue.id = issue.id
        houseIssue.project_id = issue.project_id
        houseIssue.task_id = issue.task_id
        houseIssue.uuid = issue.uuid

        houseIssue.client_create_at = issue.client_create_at
        houseIssue.update_at = issue.update_at

        houseIssue.area_id = issue.area_id
        houseIssue.pos_x = issue.pos_x
        houseIssue.pos_y = issue.pos_y
        houseIssue.type = 1

        houseIssue.plan_end_on = issue.plan_end_on
        houseIssue.end_on = issue.end_on

        houseIssue.condition = issue.condition

        houseIssue.category_cls = issue.category_cls
        houseIssue.category_key = issue.category_key
        houseIssue.check_item_key = issue.check_item_key
        houseIssue.plan_end_on = issue.plan_end_on
        houseIssue.status = issue.status
        houseIssue.repairer_id = issue.repairer?.user_id
        houseIssue.repairer_follower_ids = joinFollowerIds(issue.repairer_followers)

        // Text fields of the detail start as empty strings rather than null, while issue_reason is
        // left null.
        val detail = HouseIssueDetail()
        detail.issue_reason = null
        detail.issue_reason_detail = ""
        detail.issue_suggest = ""
        detail.potential_risk = ""
        detail.preventive_action_detail = ""
        houseIssue.detail = detail
        return houseIssue
    }

    /**
     * A null list gives an empty string; otherwise the followers' user ids, in list order, go to
     * SqlUtils.joinLongIds.
     */
    fun joinFollowerIds(repairerFollowerList: List<RepairerFollower>?): String {
        if (repairerFollowerList == null) return ""
        val followerIdList = repairerFollowerList.map {
            it.user_id
        }
        return SqlUtils.joinLongIds(followerIdList)
    }
}
