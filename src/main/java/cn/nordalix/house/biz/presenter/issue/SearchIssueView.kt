/*
 * Callbacks a search presenter uses to show progress, failure or a possibly null result.
 */
package cn.nordalix.house.biz.presenter.issue

import cn.nordalix.house.domain.biz.issue.SearchIssueResult

interface SearchIssueView {

    fun showSearching()
    fun showSearchError()
    fun showSearchResult(result: SearchIssueResult?)
}
