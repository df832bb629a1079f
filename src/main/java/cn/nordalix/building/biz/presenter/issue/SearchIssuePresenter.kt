/*
 * Runs issue text searches on the io scheduler and reports loading, results or errors to an
 * optional view on the main thread, and rebuilds the search cache when asked. The current
 * SearchIssueConfig is the shared state: search replaces it, cancelSearch cancels its signal and
 * clears it, and each subscriber shows its outcome only while its own config is still current.
 * Clearing the view through onEvent silences later callbacks but stops no work.
 */
package cn.nordalix.building.biz.presenter.issue

import android.os.CancellationSignal

import cn.nordalix.building.biz.service.issue.BuildingIssueSearchService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.domain.biz.IssueFilterCondition
import cn.nordalix.building.domain.biz.issue.SearchIssueConfig
import cn.nordalix.building.domain.biz.issue.SearchIssueResult

import cn.nordalix.building.biz.presenter.issue.SearchIssueContract
import cn.nordalix.building.biz.presenter.issue.SearchIssueView

import common.base.util.log.Logger
import framework.service.core.api.locator.ServiceLocator

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


import kotlin.concurrent.thread

class SearchIssuePresenter(view: SearchIssueView?) : SearchIssueContract {
    var view: SearchIssueView? = view
        private set
    /**
     * Resolved once when the presenter is built; searches and cache rebuilds both go through it.
     */
    private val searchService = ServiceLocator.getInstance().getService(BuildingIssueSearchService::class.java)
    private var searchConfig: SearchIssueConfig? = null

    override fun rebuildSearchIssueCache(projectId: Long) {
        // The cache is rebuilt only when the project holds more issues than are cached
        thread {
            val issueCondition = IssueFilterCondition()
            issueCondition.setProjectId(projectId)
            val count = IssueManager.getInstance().countIssues(issueCondition)
            val recordCount = searchService.countByProjectId(projectId)
            // Counts are compared, not contents: 120 cached records against 118 project issues
            // skips the refresh.
            if (recordCount < count) {
                val issueList = IssueManager.getInstance().queryIssues(issueCondition)
                searchService.refreshSearchCache(issueList)
            } else {
                Logger.debug("search_issue:不需要更新搜索缓存")
            }
        }
    }

    /**
     * Pending results and errors are then dropped by the null view, while running searches and
     * rebuild threads continue.
     */
    override fun onEvent() {
        view = null
    }

    override fun search(projectId: Long, taskIds: List<Long>, texts: List<String>, target: Int) {
        // An empty text list clears the shown result but leaves any running search and its config
        // in place.
        if (texts.isEmpty()) {
            view?.showResult(null)
            return
        }

        searchConfig?.let {
            val searchTexts = it.texts
            // Order is ignored, so [a, b] followed by [b, a] with the same target returns early;
            // projectId and taskIds are not compared.
            if (searchTexts.size == texts.size && searchTexts.containsAll(texts) &&
                    it.target == target) {
                Logger.debug("search_issue:搜索目标不变$searchTexts")
                return
            } else {
                cancelSearch()
            }
        }
        val config = SearchIssueConfig()
        config.projectId = projectId
        config.taskIds = taskIds
        config.texts.addAll(texts)
        config.target = target
        // Each search gets its own signal, so cancelling it leaves later searches unaffected.
        config.cancellationSignal = CancellationSignal()
        searchConfig = config
        view?.showLoading()
        Logger.debug("search_issue:开始搜索$texts")
        Single.create<SearchIssueResult> {
            // The config of this search is captured here, so a later search or cancel does not
            // change it. A null result emits nothing, so neither callback fires.
            val result = searchService.search(config)
            if (result != null) {
                it.onSuccess(result)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Identity check drops stale outcomes once cancelSearch nulls the config or a
                    // newer search replaces it.
                    if (searchConfig === config) {
                        view?.showResult(it)
                    }
                }) {
                    it.printStackTrace()
                    if (searchConfig === config) {
                        view?.showError()
                    }
                }
    }

    override fun cancelSearch() {
        searchConfig?.let {
            it.cancellationSignal?.takeIf { !it.isCanceled }?.let {
                it.cancel()
            }
        }
        searchConfig = null
    }
}
