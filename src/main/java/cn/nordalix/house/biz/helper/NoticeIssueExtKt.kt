/*
 * Extension functions that read NoticeIssue and NoticeIssueDetail for display text and permission
 * checks. The permission checks scan roleList by user id and role codes (can_approve 10, role_type
 * 10 or 20), and a null roleList makes each of them false. Two checks build a throwaway HouseIssue
 * holding one field, so that they can reuse HouseIssueHelper.
 */
package cn.nordalix.house.biz.helper

import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.domain.notice.NoticeIssue
import cn.nordalix.house.domain.notice.NoticeIssueDetail
import cn.nordalix.house.domain.notice.Repairer
import cn.nordalix.house.domain.notice.RepairerFollower
import cn.nordalix.house.domain.statistics.StatisticsDescLog
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil

fun NoticeIssue.getIssueAreaPathName(): String {
        return ListUtils.join("-", this.area_path_name)
}

/**
 * Joins both paths with "-" and adds a dash between them only when both are non-empty, e.g.
 * category ["A","B"] with check item ["C"] gives "A-B-C", while an empty category gives just "C".
 */
fun NoticeIssue.getIssueCheckItemPathName(): String {
        val stringBuilder = StringBuilder()
        val categoryPathName = ListUtils.join("-", this.category_path_name)
        val checkItemPathName = ListUtils.join("-", this.check_item_path_name)
        stringBuilder.append(categoryPathName)
        if ("" != stringBuilder.toString() && "" != checkItemPathName) {
                stringBuilder.append("-")
        }
        stringBuilder.append(checkItemPathName)
        return stringBuilder.toString()
}

fun NoticeIssue.getRepairerFollowerIds(): String {
        return IssueUpdateHelper.joinFollowerIds(repairer_followers)
}

/**
 * True only when a role entry has both this user id and can_approve 10; with a null roleList the
 * chain ends in null and returns false.
 */
fun NoticeIssueDetail.isUserCanAudit(userId: Long): Boolean {
        val approverList = this.roleList?.filter {
                it.can_approve == 10
        }
        val find = approverList?.find {
                userId == it.user_id
        }
        return find != null
}

fun NoticeIssueDetail.isUserInTaskCanRepair(userId: Long): Boolean {
        // only_fix_by_repairer overrides membership, so even a user with role_type 20 is refused.
        if (only_fix_by_repairer) return false
        val find = this.roleList?.find {
                userId == it.user_id && it.role_type == 20
        }
        return find != null
}

/**
 * A user may appoint if they hold a role_type 10 entry or are the issue's current repairer.
 */
fun NoticeIssueDetail.isUserCanAppoint(userId: Long): Boolean {
        if (isUserLeaderRole(userId, this)) return true
        if (ObjectUtil.isEqual(this.issue.repairer?.user_id, userId)) return true
        return false
}

private fun isUserLeaderRole(userId: Long, noticeIssueDetail: NoticeIssueDetail): Boolean {
        val itemList = noticeIssueDetail.roleList?.filter {
                it.role_type == 10
        }
        val findItem = itemList?.find {
                userId == it.user_id
        }
        return findItem != null
}

/**
 * Takes the first role entry with this user id, whatever its role type, or null if there is none.
 */
fun NoticeIssueDetail.findRepairFromRoleList(userId: Long): Repairer? {
        val item = this.roleList?.find { userId == it.user_id }
        return item?.let { Repairer(it.user_id, it.user_name) }
}

/**
 * Output follows userIdList order; ids with no role entry are skipped, and a repeated id adds the
 * follower again.
 */
fun NoticeIssueDetail.findRepairerFollowersFromRoleList(userIdList: List<Long>): List<RepairerFollower> {
        val repairFollows = ArrayList<RepairerFollower>()
        userIdList.forEach { userId ->
                val item = this.roleList?.find { userId == it.user_id }
                item?.let { repairFollows.add(RepairerFollower(it.user_id, it.user_name)) }
        }
        return repairFollows
}

/**
 * Only plan_end_on is copied, so hasPlanEndOn decides from that field alone.
 */
fun NoticeIssue.isSelectRepairTime(): Boolean {
        val houseIssue = HouseIssue()
        houseIssue.plan_end_on = this.plan_end_on
        return HouseIssueHelper.getInstance().hasPlanEndOn(houseIssue)
}

fun NoticeIssue.isSelectLeaderRepairer(): Boolean {
        val houseIssue = HouseIssue()
        houseIssue.repairer_id = this.repairer?.user_id
        return HouseIssueHelper.getInstance().hasRepairer(houseIssue)
}

/**
 * True for the assigned repairer or for any follower, with the followers checked through the same
 * joined id string that joinFollowerIds produces.
 */
fun NoticeIssue.isUserCanRepair(userId: Long): Boolean {
        if (ObjectUtil.isEqual(userId, this.repairer?.user_id)) {
                return true
        }
        if (TaskRoleHelper.getInstance().isUserInSettingList(userId, this.getRepairerFollowerIds())) {
                return true
        }
        return false
}

/**
 * Keeps each log that has a description, an attachment or an audio; the result is null when logs
 * is null.
 */
fun NoticeIssueDetail.getDescLogList(): MutableList<StatisticsDescLog>? {
        return this.logs?.filter {
                !(TextUtils.isEmpty(it.desc) && ListUtils.isEmpty(it.attachment_url_list) && ListUtils.isEmpty(it.audio_url_list))
        }?.toMutableList()
}
