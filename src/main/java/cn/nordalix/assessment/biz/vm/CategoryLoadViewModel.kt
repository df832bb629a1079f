/*
 * Downloads categories and check items for an assessment task, one category class at a time, and
 * saves them locally while a loading flag is exposed to the UI. loadCategories groups the task's
 * assessed plannings by class and sends one request per class in order, saving each response
 * through the category and check-item services. Any error stops the whole chain and opens a dialog
 * from ErrorDialogConsumer, whose confirm button reruns loadCategories from the first class.
 */
package cn.nordalix.assessment.biz.vm

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class CategoryLoadViewModel : ViewModel() {
    private val categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val checkItemService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)
    private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

    /**
     * Set to true when a load starts and back to false when it ends, fails, or is skipped for lack
     * of network; postValue lets it be set off the main thread.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * activity must implement LifecycleOwner, because it is cast to one to bind the request and
     * the cast throws otherwise.
     */
    fun loadCategories(activity: Activity, projectId: Long, task: AssessmentTask) {
        loadingLiveData.postValue(true)
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // Root category ids of the assessed plannings, grouped by category class
            task.category_planning
                    .filter { it.isIs_assessment }
                    .distinctBy { it.category_cls }
                    .map { it.category_cls }
                    .associate { clz ->
                        clz to
                                task.category_planning.filter { it.isIs_assessment && it.category_cls == clz }
                                        .map { it.root_category_id }
                    }
                    .toList()
                    .let { list ->
                        Observable.range(0, list.size)
                                .concatMap { index ->
                                    val code = list[index].first
                                    // Example: assessed plannings (class 1, root 10), (class 1,
                                    // root 11) and (class 2, root 20) give the pairs (1, [10, 11])
                                    // and (2, [20]). Plannings with isIs_assessment false are
                                    // dropped, and a task with none gives an empty list, so the
                                    // range emits nothing and the flag is reset at once.
                                    val ids = list[index].second
                                    val idString = TextUtils.join(",", ids)
                                    // The stored update marker is looked up under code C25, the
                                    // key projectId_ids (for example 5_10,11 for project 5) and
                                    // the class as a string, and it is sent with the request.
                                    val second =
                                            httpPortService.getUpdatedSecond(
                                                    "C25",
                                                    "${projectId}_$idString",
                                                    code.toString()
                                            )
                                    // concatMap finishes each class's request and save before
                                    // starting the next, so classes are handled in order and a
                                    // failure skips the remaining ones.
                                    CommonBizHttpService.getInstance()
                                            .getCategoryAndCheckItem(
                                                    projectId,
                                                    code,
                                                    second,
                                                    idString ?: "",
                                                    Schedulers.io()
                                            )
                                            .toObservable()
                                }
                                .map { response ->
                                    categoryBaseService.saveOrDeleteCategories(response.categories)
                                    // This step sits upstream of observeOn, so the saves are not
                                    // moved to the main thread; the only value passed on is Unit,
                                    // which the subscriber ignores.
                                    checkItemService.saveOrDelete(response.checkItems)
                                }
                                .bindToLifecycle(activity as LifecycleOwner)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally { loadingLiveData.postValue(false) }
                                .subscribe(
                                        NoopConsumer<Unit>(),
                                        ErrorDialogConsumer("C25", activity, projectId, task)
                                )
                    }
        } else {
            // Without network nothing is requested and no error dialog appears.
            loadingLiveData.postValue(false)
        }
    }

    /**
     * Ignores each emitted value, since all the work happens in the map step.
     */
    class NoopConsumer<T> : Consumer<T> {
        override fun accept(t: T) {}
    }

    /**
     * Inner, so that its retry can call loadCategories on the same view model with the original
     * arguments.
     */
    inner class ErrorDialogConsumer(
            private val code: String,
            private val activity: Activity,
            private val projectId: Long,
            private val task: AssessmentTask
    ) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            // The error is tagged with C25, the same code used for the update marker lookup.
            val bizException = BizExceptionHelper.toBizException(throwable, code)
            BizExceptionHelper.showExceptionDialog(
                    activity,
                    bizException,
                    true,
                    false,
                    ErrorDialogListener()
            )
        }

        inner class ErrorDialogListener : ConfirmDialogListener {
            override fun onConfirm(dialog: DialogInterface) {
                // Restarts the whole load, including classes that were already saved.
                loadCategories(activity, projectId, task)
            }

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }
        }
    }
}
