/*
 * Contract for searching issues by text within a project's tasks, cancelling a running search, and
 * keeping the search cache consistent with issues.
 */
package cn.nordalix.house.biz.presenter.issue

import app.events.EventListener

interface IssueSearchPresenter : EventListener {

    fun searchIssues(projectId: Long, taskIds: List<Long>, texts: List<String>, target: Int)

    fun cancelSearch()

    /**
     * 保证Db中的HouseIssueSearchCache与HouseIssue表中的数据的一致性
     *
     * @param projectId 项目id
     */
    fun rebuildSearchIssueCache(projectId: Long)
}
