/*
 * Derives display values for assessment issues and their logs: an overdue day count from the plan
 * end time and the server clock, semicolon-joined user names, and photo records for a log's
 * attachment md5s. The user and file lookups use services resolved from ARouter on every call.
 */
package cn.nordalix.assessment.helper

import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Date

object IssueDataHelper {

    /**
     * Both null and 0 count as an unset id.
     */
    fun isValidId(id: Long?): Boolean {
        return id != null && id != 0L
    }

    /**
     * Returns -1 unless plan_end_on is set and status is 30; otherwise returns the
     * DateUtil.daysBetween count from the plan end date to the server's current time.
     */
    fun getOverdueDays(issue: AssessmentIssue): Long {
        return if (isValidId(issue.plan_end_on) && issue.status == 30) {
            val planEndDate = Date(issue.plan_end_on!!)
            val now = ServerTimeHelper.getServerTimeMillis()
            DateUtil.daysBetween(planEndDate, Date(now)).toLong()
        } else {
            -1
        }
    }

    fun getUserNamesByIds(userIds: List<Long>): String {
        val userService = ARouter.getInstance().navigation(UserService::class.java)
        val users = userService.queryUsersByIds(userIds)
        return joinUserNames(users)
    }

    /**
     * Names are joined with ";" and no trailing separator, so users A and B give "A;B"; an empty
     * list gives "".
     */
    private fun joinUserNames(users: List<User>): String {
        if (ListUtils.isEmpty(users)) {
            return ""
        }
        val len = users.size
        val builder = StringBuilder()
        for (i in 0 until len) {
            builder.append(users[i].real_name)
            if (i != len - 1) {
                builder.append(";")
            }
        }
        return builder.toString()
    }

    /**
     * Returns null when attachment_md5s is empty; otherwise it splits the field on commas and
     * looks the photos up by that md5 list.
     */
    fun getIssueLogPhotos(issueLog: AssessmentIssueLog): List<PhotoInfo>? {
        var photos: List<PhotoInfo>? = null
        if (!TextUtils.isEmpty(issueLog.attachment_md5s)) {
            val md5List = issueLog.attachment_md5s!!.split(",")
            val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
            photos = fileResourceService.getPhotoInfosByPaths(md5List)
        }
        return photos
    }
}
