/*
 * Runs a keyword search for a project's safety tasks on a background thread and shows the results
 * in a TaskListView on the main thread. The current search's project, keyword and
 * CancellationSignal are kept in searchConfig. Repeating the same keyword is ignored, and a new
 * keyword first clears the old config through cancelSearch. After onEvent drops the view, results
 * that arrive later are discarded by the null-safe view calls.
 */
package cn.nordalix.building.presenter

import android.annotation.SuppressLint
import android.os.CancellationSignal
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.domain.biz.SearchSafetyTaskConfig
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import common.base.util.log.Logger

class SafetyTaskSearchPresenterImpl(view: TaskListView?) : ObjectSearchCallback {

    /**
     * Given at construction and only cleared by onEvent, so outside code can read it but not set
     * it.
     */
    var view: TaskListView? = view
        private set
    private val safetyTaskService: SafetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
    /**
     * Null while no search is recorded; searchByKeyword creates it and cancelSearch resets it.
     */
    private var searchConfig: SearchSafetyTaskConfig? = null

    override fun cancelSearch() {
        searchConfig?.apply {
            cancellationSignal?.apply {
                // Checking isCanceled first means a signal is cancelled at most once.
                if (!isCanceled) {
                    cancel()
                }
            }
        }
        // Clearing the config lets the same keyword be searched again afterwards.
        searchConfig = null
    }

    @SuppressLint("CheckResult")
    override fun searchByKeyword(projectId: Long, keyWord: String) {
        // An empty keyword shows an empty list and returns before any config or query is made.
        if (keyWord.isEmpty()) {
            view?.showTasks(mutableListOf())
            return
        }
        // Only the keyword is compared, so typing "abc" twice in a row runs one query and logs the
        // second attempt.
        if (searchConfig != null && searchConfig!!.keyWord == keyWord) {
            Logger.info("search_issue:搜索目标不变" + searchConfig!!.keyWord)
            return
        }
        cancelSearch()
        searchConfig = SearchSafetyTaskConfig()
        searchConfig!!.projectId = projectId
        searchConfig!!.keyWord = keyWord
        searchConfig!!.cancellationSignal = CancellationSignal()
        Logger.info("search_inspection_object:开始搜索" + "projectId:" + projectId + ",keyword:" + keyWord)
        // The query runs on the io scheduler and showTasks runs on the main thread; errors only
        // print a stack trace.
        Single.create(SingleOnSubscribe<List<SafetyTask>> { emitter -> emitter.onSuccess(safetyTaskService.listTasksByName(projectId, keyWord)) })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer<List<SafetyTask>> { view?.showTasks(it) }, io.reactivex.functions.Consumer<Throwable> { it.printStackTrace() })
    }

    override fun onEvent() {
        view = null
    }

}
