/*
 * Runs issue text searches in the background for a SearchIssueView and keeps only the newest one
 * live. Each request is stored in searchConfig with its own CancellationSignal; a different
 * request cancels the previous one, and results are delivered only while their config is still the
 * current one. onEvent detaches the view, so later callbacks do nothing.
 */
package cn.nordalix.house.biz.presenter.issue

import android.os.CancellationSignal

import common.base.util.log.Logger

import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.issue.IssueSearchService
import cn.nordalix.house.domain.biz.issue.SearchIssueConfig
import cn.nordalix.house.domain.biz.issue.SearchIssueResult
import cn.nordalix.house.domain.condition.IssueFilterCondition

import io.reactivex.Single

import kotlin.concurrent.thread

class SearchIssuePresenter(view: SearchIssueView?) : IssueSearchPresenter {

    var view: SearchIssueView? = view
        private set

    private val issueSearchService: IssueSearchService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSearchService::class.java)
    /**
     * Search in flight, or null when none; compared by identity to reject stale results.
     */
    private var searchConfig: SearchIssueConfig? = null

    override fun rebuildSearchIssueCache(projectId: Long) {
        // Runs on a new plain thread, so the call returns at once and reports nothing back.
        thread {

            val condition = IssueFilterCondition()
            condition.projectId = projectId
            val count = HouseIssueService.getInstance().countIssues(condition)
            // Example: 120 project issues and 118 cached entries triggers a full rebuild; 120 or
            // more cached entries skips it.
            if (issueSearchService.countByProjectId(projectId) >= count) {//不需要更新搜索缓存
                Logger.info("search_issue:不需要更新搜索缓存")
                return@thread
            }
            val issues = HouseIssueService.getInstance().queryIssues(condition)
            issueSearchService.updateSearchCache(issues)
        }
    }

    override fun onEvent() {
        view = null
    }

    override fun searchIssues(projectId: Long, taskIds: List<Long>, texts: List<String>, target: Int) {
        if (texts.isEmpty()) {
            view?.showSearchResult(null)
            return
        }

        searchConfig?.also {
            val preTexts = it.texts
            val preTarget = it.target
            // Size plus containsAll ignores order, so [a, b] followed by [b, a] with the same
            // target is skipped.
            if (preTexts.size == texts.size && preTexts.containsAll(texts) && preTarget == target) {//重复搜索
                Logger.info("search_issue:搜索目标不变$preTexts")
                return
            }
            cancelSearch()
        }

        val config = SearchIssueConfig()
        config.projectId = projectId
        config.taskIds = taskIds
        config.texts.addAll(texts)
        config.target = target
        config.cancellationSignal = CancellationSignal()
        searchConfig = config

        view?.showSearching()
        Logger.info("search_issue:开始搜索$texts")

        // Both callbacks check searchConfig by identity, so a cancelled or superseded search never
        // reaches the view; a null search result never emits at all.
        Single.create<SearchIssueResult> {
            issueSearchService.search(config)?.also(it::onSuccess)
        }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { if (searchConfig === config) view?.showSearchResult(it) },
                        {
                            it.printStackTrace()
                            if (searchConfig === config) view?.showSearchError()
                        }
                )
    }

    override fun cancelSearch() {
        searchConfig?.also {
            val signal = it.cancellationSignal
            if (signal != null && !signal.isCanceled) {
                signal.cancel()
            }
        }
        searchConfig = null
    }
}
