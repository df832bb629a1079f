/*
 * Screen callbacks that IssuePresenter drives: progress, save-button state, issue and log display,
 * save success and network error.
 */
package cn.nordalix.routing.issue.ui

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog

interface IssueDetailView {

    fun showProgress()

    fun hideProgress()

    fun setSaveEnabled(enable: Boolean)

    fun showIssue(issue: RoutingIssue?)

    fun showIssueLogs(issueLogList: List<RoutingIssueLog>)

    fun onSaveSuccess()

    fun showNetworkError()
}
