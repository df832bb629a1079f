/*
 * Declares what a notice-issue detail screen must offer its presenter: loading and progress
 * indicators, issue rendering, messages and BizException errors, a sync toggle and closing the
 * page.
 */
package cn.nordalix.house.biz.presenter.notice

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.house.domain.notice.NoticeIssue
import cn.nordalix.house.domain.notice.NoticeIssueDetail

interface NoticeIssueDetailView {
    fun showLoading()

    fun hideLoading()

    fun showIssueDetail(issue: NoticeIssue, issueLogList: List<HouseIssueLog>)

    fun showNoticeIssueDetail(detail: NoticeIssueDetail)

    fun showMessage(message: String)

    fun setSyncEnabled(enabled: Boolean)

    fun showError(error: BizException)

    fun showProgress()

    fun finishPage()
}
