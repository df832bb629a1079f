/*
 * Declares the search and cache-rebuild calls the issue search presenter must support.
 */
package cn.nordalix.building.biz.presenter.issue

import app.events.EventListener

interface SearchIssueContract : EventListener {
    fun search(projectId: Long, taskIds: List<Long>, texts: List<String>, target: Int)
    fun cancelSearch()
    fun rebuildSearchIssueCache(projectId: Long)
}
