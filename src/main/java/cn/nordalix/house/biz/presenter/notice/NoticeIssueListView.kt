/*
 * Callbacks for a notice issue list screen: progress, business errors and the loaded items.
 */
package cn.nordalix.house.biz.presenter.notice

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.house.domain.notice.NoticeIssueListItem

interface NoticeIssueListView {
    fun showProgress()
    fun showError(e: BizException)
    fun hideProgress()
    fun showNoticeIssueList(items: List<NoticeIssueListItem>)
}
