/*
 * Loads the root categories available to a job class and keeps them in memory for reuse. Once a
 * non-empty list is cached, loadRootCategories reports loadedState true at once. Otherwise it
 * fetches and saves the job-class info, requests root categories for that info's group, and
 * narrows them to the ids stored on the saved info. loadedState reports success or failure to
 * observers, and rootCategories holds the result.
 */
package cn.nordalix.collaboration.biz.vm

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class RootCategoryViewModel : ViewModel() {
    private val jobClsInfoService: JobClsInfoService
        by lazy { com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(JobClsInfoService::class.java) }

    val loadedState = MutableLiveData<Boolean>()
    var rootCategories: List<RootCategoryInfo> = emptyList()
    val loadingState = MutableLiveData<Boolean>()

    fun loadRootCategories(activity: Activity, lifecycleOwner: LifecycleOwner, jobClsId: Long) {
        // An empty cached list counts as not loaded, so a job class whose filter left no
        // categories is fetched again on every call.
        if (rootCategories.isNotEmpty()) {
            loadedState.postValue(true)
            return
        }

        val single = CollaborationSyncApi.getInstance().getJobClsInfo(jobClsId, Schedulers.io())
                .flatMap(Function<CollaborationJobClsInfo, Single<List<RootCategoryInfo>>> {
                    jobClsInfoService.saveJobClsInfo(it)
                    CommonBizHttpService.getInstance().getRootCategoryList(it.group_id, listOf(60))
                })
                .observeOn(AndroidSchedulers.mainThread())
        single.bindToLifecycle(lifecycleOwner)
                .doFinally(Action { loadingState.postValue(false) })
                .subscribe(Consumer<List<RootCategoryInfo>> {
                    // Reads back the info saved in the flatMap step, so the id lists come from the
                    // local store.
                    val jobClsInfo = jobClsInfoService.getJobClsInfo(jobClsId)
                    val idsFromServer: List<Long> = SqlUtils.parseLongIds(jobClsInfo?.root_category_ids)
                    val idsFromLocal: List<Long> = SqlUtils.parseLongIds(jobClsInfo?.custom_root_category_ids)
                    // Without any configured ids every root category is kept
                    rootCategories = when {
                        // Example: server ids [1, 2] with no custom ids keep only categories 1 and
                        // 2, and a category listed in either list is kept.
                        idsFromServer.isEmpty() && idsFromLocal.isEmpty() -> it
                        else -> it.filter { idsFromServer.contains(it.id) || idsFromLocal.contains(it.id) }
                    }
                    loadedState.postValue(true)
                },
                        Consumer<Throwable> {
                            it.printStackTrace()
                            // On failure rootCategories stays as it was and observers receive
                            // false.
                            loadedState.postValue(false)
                        })
    }
}
