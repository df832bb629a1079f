/*
 * Callbacks a notice issue screen implements: a loading state, the list of issue items, and a
 * BizException on failure.
 */
package cn.nordalix.building.notice.presenter

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.building.domain.notice.NoticeIssueListItem

interface NoticeIssueView {
    fun showLoading()
    fun showError(e: BizException)
    fun hideLoading()
    fun showIssueList(issueList: List<NoticeIssueListItem>)
}
