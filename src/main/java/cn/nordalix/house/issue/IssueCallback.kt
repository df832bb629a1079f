/*
 * Declares one hook that receives a list of house issues.
 */
package cn.nordalix.house.issue

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue

interface IssueCallback {
    fun notifyIssues(issues: List<HouseIssue>)
}
