/*
 * Declares the callbacks through which issue search loading, errors and results reach the screen.
 */
package cn.nordalix.building.biz.presenter.issue

import cn.nordalix.building.domain.biz.issue.SearchIssueResult

interface SearchIssueView {
    fun showLoading()
    fun showError()
    fun showResult(result: SearchIssueResult?)
}
