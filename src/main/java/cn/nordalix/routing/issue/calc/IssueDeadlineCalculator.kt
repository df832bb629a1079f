/*
 * Computes the days between an issue's plan_end_on and the current server time, using
 * DateUtil.daysBetween from plan end to now. It returns -1 unless the issue has a plan end date
 * and its status equals doneCode. A plan_end_on of null or 0 both count as no plan end date.
 */
package cn.nordalix.routing.issue.calc

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.routing.RoutingConfig
import cn.nordalix.util.common.DateUtil
import java.util.Date

object IssueDeadlineCalculator {

    fun getRemainingDays(issue: RoutingIssue): Long {
        val diffInDays: Long
        diffInDays = if (hasPlanEndDate(issue) && issue.status == RoutingConfig.doneCode) {
            DateUtil.daysBetween(Date(issue.plan_end_on!!), Date(ServerTimeHelper.getServerTimeMillis())).toLong()
        } else {
            -1
        }
        return diffInDays
    }

    fun hasPlanEndDate(issue: RoutingIssue): Boolean {
        return issue.plan_end_on != null && issue.plan_end_on != 0L
    }
}
