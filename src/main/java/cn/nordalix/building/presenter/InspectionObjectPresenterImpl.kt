/*
 * Loads, refreshes and searches inspection objects for an InspectionObjectView. When online,
 * syncInspectionObjects updates task record statuses from the server, then reloads objects by id
 * from local storage in every case. loadInspectionObjects queries on an IO thread and delivers on
 * the main thread. Searches share searchConfig: each new keyword cancels the previous search's
 * CancellationSignal, and a result whose signal was cancelled is dropped.
 */
package cn.nordalix.building.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.CancellationSignal
import cn.nordalix.bizcore.db.dataobject.safety.SafetyInspectionObject
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.building.biz.service.safety.SafetyInspectionObjectService
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.building.domain.biz.SearchInspectionObjectConfig
import cn.nordalix.util.common.NetworkUtil
import common.base.util.log.Logger
import io.reactivex.ObservableOnSubscribe

class InspectionObjectPresenterImpl(
        private val context: Context,
        private var view: InspectionObjectView?
) : InspectionObjectPresenter {

    private val safetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
    private val inspectionObjectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyInspectionObjectService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private var searchConfig: SearchInspectionObjectConfig? = null

    /**
     * Throws NullPointerException when there is no current team. Callers do not catch it, so sync
     * and search fail synchronously.
     */
    private fun getGroupId(): Long {
        val currentTeam = teamService.currentTeam
        if (currentTeam != null) {
            return currentTeam.id
        }
        throw NullPointerException()
    }

    /**
     * Detaching the view turns all pending callbacks into no-ops.
     */
    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun syncInspectionObjects(projectId: Long, moduleId: Long, taskId: Long, objectIds: List<String>?) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // There is no observeOn here. Both callbacks hand off to loadInspectionObjects, which
            // switches to the main thread itself, so the list reloads whether or not the request
            // succeeds.
            SafetyHttpService.getInstance().getRecentRecordStatuses(getGroupId(), projectId, moduleId, taskId, io.reactivex.schedulers.Schedulers.io())
                    .subscribe({
                        safetyTaskService.updateTaskRecordStatus(taskId, it)
                        loadInspectionObjects(ids = objectIds)
                    }, {
                        it.printStackTrace()
                        loadInspectionObjects(ids = objectIds)
                    })
        } else {
            loadInspectionObjects(ids = objectIds)
        }
    }

    @SuppressLint("CheckResult")
    override fun loadInspectionObjects(ids: List<String>?) {
        // A null id list shows an empty list without querying.
        if (ids != null) {
            io.reactivex.Observable.create(ObservableOnSubscribe<List<SafetyInspectionObject>> {
                it.onNext(inspectionObjectService.getObjectsByIds(ids))
                it.onComplete()
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ objects ->
                        view?.showInspectionObjects(objects)
                    }, {
                        view?.showInspectionObjects(ArrayList())
                        it.printStackTrace()
                    })
        } else {
            view?.showInspectionObjects(ArrayList())
        }
    }

    @SuppressLint("CheckResult")
    override fun searchInspectionObjects(taskId: Long, keyword: String, ids: List<String>) {
        // An empty keyword cancels the current search and clears the list.
        if (keyword.isEmpty()) {
            cancelSearch()
            view?.showInspectionObjects(ArrayList())
            return
        }

        // Repeating the current keyword leaves the running search and its results untouched.
        var lastSearchKeyWords = searchConfig?.keyWord
        if (lastSearchKeyWords == keyword) {
            Logger.debug("search_issue:搜索目标不变$lastSearchKeyWords")
            return
        } else {
            cancelSearch()
        }

        // Each search gets a fresh config. The callbacks below check their own local signal, so a
        // later search cannot be mistaken for this one.
        searchConfig = SearchInspectionObjectConfig()
        searchConfig!!.groupId = getGroupId()
        searchConfig!!.taskId = taskId
        searchConfig!!.keyWord = keyword
        val signal = CancellationSignal()
        searchConfig!!.cancellationSignal = signal

        view?.showLoading()
        Logger.debug("search_inspection_object:开始搜索$keyword")

        io.reactivex.Single.create<List<SafetyInspectionObject>> {
            // The signal is not passed to searchObjects, so cancelling only discards the result;
            // the query itself runs to completion.
            it.onSuccess(inspectionObjectService.searchObjects(keyword, ids))
        }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    if (signal.isCanceled) {
                        // Loading is hidden only when no newer search is active. After "a" then
                        // "ab", the stale "a" result leaves the spinner to "ab", but after a plain
                        // cancelSearch searchConfig is null and the spinner is hidden.
                        if (searchConfig == null) view?.hideLoading()
                        return@subscribe
                    }
                    view?.showInspectionObjects(it)
                    view?.hideLoading()
                }, {
                    it.printStackTrace()
                    if (signal.isCanceled) {
                        if (searchConfig == null) view?.hideLoading()
                        return@subscribe
                    }
                    view?.showInspectionObjects(ArrayList())
                    view?.hideLoading()
                })
    }

    override fun cancelSearch() {
        // Cancels the signal at most once and clears searchConfig, so the next keyword, even the
        // same one, starts a new search.
        searchConfig?.let { it.cancellationSignal?.let { cs -> if (!cs.isCanceled) cs.cancel() } }
        searchConfig = null
    }
}
