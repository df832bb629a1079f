/*
 * Decides a user's role on a task or issue by comparing the id with the head id field and with the
 * comma-separated id list. A user is a checker, a follower or a repairer if any one check matches.
 */
package cn.nordalix.assessment.helper

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask

object TaskPermissionChecker {

    fun isChecker(userId: Long, task: AssessmentTask): Boolean {
        // The list check is an exact string match. With checker_ids "5,12", user 12 is a checker,
        // but an entry " 12" with a space would not match.
        return (task.head_checker_id != null && task.head_checker_id!!.toLong() == userId
                || listOf(*TextUtils.split(task.checker_ids, ","))
                        .contains(userId.toString()))
    }

    fun isFollower(userId: Long, task: AssessmentTask): Boolean {
        val followerIds = task.follower_info.map { it.id }
        return followerIds.contains(userId)
    }

    fun isCheckerOrFollower(userId: Long, task: AssessmentTask): Boolean {
        return isChecker(userId, task) || isFollower(userId, task)
    }

    fun isRepairer(userId: Long, issue: AssessmentIssue): Boolean {
        return (issue.head_repairer_id != null && issue.head_repairer_id!!.toLong() == userId
                || listOf(*TextUtils.split(issue.repairer_ids, ","))
                        .contains(userId.toString()))
    }
}
