/*
 * Kotlin extension functions on NoticeIssue and NoticeIssueDetail that build display strings by
 * joining path-name lists with "-". They also answer permission questions for one user id by
 * checking the issue's repairer and followers or scanning the detail's roleList. Each check stands
 * alone and needs no call order. A null roleList counts as no match, giving false, null or an
 * empty list. The role lookups also turn matching role entries into Repairer and RepairerFollower
 * values.
 */
package cn.nordalix.building.notice

import android.text.TextUtils
import cn.nordalix.building.biz.helper.IssueLogBuilder
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.domain.notice.NoticeIssue
import cn.nordalix.building.domain.notice.NoticeIssueDetail
import cn.nordalix.building.domain.notice.Repairer
import cn.nordalix.building.domain.notice.RepairerFollower
import cn.nordalix.building.domain.statistics.StatisticsDescLog
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil

fun NoticeIssue.getIssueAreaPathName(): String {
    return ListUtils.join("-", area_path_name)
}

/**
 * The "-" between the two parts is added only when both are non-empty. For example, category
 * ["A","B"] with check item ["C"] gives "A-B-C", while an empty category with ["C"] gives just
 * "C".
 */
fun NoticeIssue.getIssueCheckItemPathName(): String {
    val builder = StringBuilder()
    val category = ListUtils.join("-", category_path_name)
    val checkItem = ListUtils.join("-", check_item_path_name)
    builder.append(category)
    if ("" != builder.toString() && "" != checkItem) {
        builder.append("-")
    }
    builder.append(checkItem)
    return builder.toString()
}

fun NoticeIssue.getRepairerFollowerIds(): String {
    return IssueLogBuilder.joinFollowerIds(repairer_followers)
}

/**
 * When only_fix_by_repairer is set, the answer is false whatever roles the user holds. Otherwise
 * it is true only if roleList has an entry for this user with role_type 20.
 */
fun NoticeIssueDetail.isUserInTaskCanRepair(userId: Long): Boolean {
    val isOnlyFixByRepairer = this.only_fix_by_repairer

    if (isOnlyFixByRepairer) {
        return false
    }

    val role = (this.roleList?.let { list ->
        list.find {
            userId == it.user_id && it.role_type == 20
        }
    })

    return role != null
}

/**
 * Keeps a log if it has at least one of a description, attachments or audio. The result is null,
 * not empty, when logs is null.
 */
fun NoticeIssueDetail.getDescLogList(): List<StatisticsDescLog>? {
    val logs = this.logs

    return logs?.filter {
        !(TextUtils.isEmpty(it.desc) && ListUtils.isEmpty(it.attachment_url_list) && ListUtils.isEmpty(it.audio_url_list))
    }
}

fun NoticeIssueDetail.isUserCanAudit(userId: Long): Boolean =
    this.roleList?.any { it.user_id == userId && it.can_approve == 10 } ?: false

/**
 * The direct repairer is checked first. The follower ids, joined into a string by
 * getRepairerFollowerIds, are matched through TaskRoleManager only as a fallback.
 */
fun NoticeIssue.isUserCanRepair(userId: Long): Boolean {
    if (ObjectUtil.isEqual(userId, this.repairer?.user_id)) {
        return true
    }
    if (TaskRoleManager.getInstance().isUserInSettingIds(userId, this.getRepairerFollowerIds())) {
        return true
    }
    return false
}

/**
 * True for a roleList entry with role_type 10 for this user, or when the user is the issue's own
 * repairer.
 */
fun NoticeIssueDetail.isUserCanAppoint(userId: Long): Boolean {
    if (hasRepairerRole(userId, this)) {
        return true
    }
    val repairerUserId = this.issue.repairer?.user_id
    return ObjectUtil.isEqual(repairerUserId, userId)
}

private fun hasRepairerRole(userId: Long, detail: NoticeIssueDetail): Boolean =
    detail.roleList?.any { it.user_id == userId && it.role_type == 10 } ?: false

fun NoticeIssueDetail.findRepairFromRoleList(userId: Long): Repairer? =
    this.roleList?.find { it.user_id == userId }?.let {
        Repairer(it.user_id, it.user_name)
    }

/**
 * Output follows the order of userIdList, and ids with no roleList entry are skipped. A duplicate
 * id yields a duplicate follower, and the first matching role wins.
 */
fun NoticeIssueDetail.findRepairerFollowersFromRoleList(userIdList: List<Long>): List<RepairerFollower> {
    val fixers = mutableListOf<RepairerFollower>()
    userIdList.forEach {
        roleList?.find { roleItem -> roleItem.user_id == it }?.let { roleItem ->
            RepairerFollower(roleItem.user_id, roleItem.user_name).run { fixers.add(this) }
        }
    }
    return fixers
}
