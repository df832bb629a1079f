package cn.nordalix.building.presenter

import android.annotation.SuppressLint
import android.os.CancellationSignal
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.domain.biz.SearchSafetyTaskConfig
import io.reactivex.w
import io.reactivex.z
import common.base.util.log.Logger

class SafetyTaskSearchPresenterImpl(view: TaskListView?) : ObjectSearchCallback {

    var view: TaskListView? = view
        private set
    private val safetyTaskService: SafetyTaskService = f.b.a.a.b.a.b().a(SafetyTaskService::class.java)
    private var searchConfig: SearchSafetyTaskConfig? = null

    override fun cancelSearch() {
        searchConfig?.apply {
            cancellationSignal?.apply {
                if (!isCanceled) {
                    cancel()
                }
            }
        }
        searchConfig = null
    }

    @SuppressLint("CheckResult")
    override fun searchByKeyword(projectId: Long, keyWord: String) {
        if (keyWord.isEmpty()) {
            view?.showTasks(mutableListOf())
            return
        }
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
        w.a(z<List<SafetyTask>> { emitter -> emitter.onSuccess(safetyTaskService.listTasksByName(projectId, keyWord)) })
                .b(io.reactivex.j0.a.b())
                .a(io.reactivex.c0.c.a.a())
                .a(io.reactivex.e0.f_2<List<SafetyTask>> { view?.showTasks(it) }, io.reactivex.e0.f_2<Throwable> { it.printStackTrace() })
    }

    override fun onEvent() {
        view = null
    }

}
