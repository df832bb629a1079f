/*
 * Downloads a project's categories and check items and stores them locally through two routed
 * services, while `loading` reports whether a request is in flight. Both public methods follow the
 * same path. They ask HttpPortService for an updated-second value keyed by project and key, set
 * `loading` to true, and check the network. They then request on the io scheduler, save categories
 * and then check items, and clear `loading` in doFinally. A failure goes to an inner handler that
 * shows an exception dialog. Confirming that dialog repeats the same call with the same arguments.
 */
package cn.nordalix.collaboration.biz.vm

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class CategoryCheckItemViewModel : ViewModel() {

    /**
     * Resolved through ARouter once, when the view model is constructed.
     */
    private val categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)

    private val checkItemService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CheckItemService::class.java)

    private val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

    /**
     * Set with `value` at the start of a load, so the load methods must be called on the main
     * thread. It is cleared with `postValue` because nothing calls observeOn, and doFinally can
     * run off the main thread.
     */
    val loading = MutableLiveData<Boolean>()

    fun loadCategoryAndCheckItems(activity: Activity, projectId: Long, key: String?) {
        // The lookup key is built by string templating: projectId 7 and key "abc" give "7_abc",
        // and a null key gives "7_null".
        val updatedSecond = httpPortService.getUpdatedSecond("C25", "${projectId}_$key", 60.toString())
        loading.value = true
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // A null key is sent to the server as an empty string, although the lookup key above
            // holds the text "null".
            CommonBizHttpService.getInstance().getCategoryAndCheckItem(projectId, 60, updatedSecond, key
                    ?: "", Schedulers.io())
                    .doFinally { loading.postValue(false) }
                    .subscribe(Consumer {
                        // Storage happens in the subscriber callback on whatever thread delivers
                        // the result; categories are saved before check items.
                        categoryBaseService.saveOrDeleteCategories(it.categories)
                        checkItemService.saveOrDelete(it.checkItems)
                    }, CategoryLoadErrorHandler("C25", activity, projectId, key))
        } else {
            // Offline, the flag is reset at once and no dialog or retry is offered.
            loading.value = false
        }
    }

    /**
     * Keeps the original arguments so that a retry can repeat the exact request; it is inner so it
     * can call the outer load method.
     */
    private inner class CategoryLoadErrorHandler(private val tag: String, private val activity: Activity, private val projectId: Long, private val key: String?)
        : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(throwable, tag)
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, false,
                    CategoryLoadRetryCallback())
        }

        private inner class CategoryLoadRetryCallback : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            /**
             * Starts the whole load again, including a fresh updated-second lookup; if that fails
             * too, another dialog appears.
             */
            override fun onConfirm(dialog: DialogInterface) {
                loadCategoryAndCheckItems(activity, projectId, key)
            }
        }
    }

    /**
     * Same flow as loadCategoryAndCheckItems, but it calls a different request and forwards
     * jobClsId, which may be null.
     */
    fun loadCategoryAndCheckItemsWithJobId(activity: Activity, projectId: Long, key: String?, jobClsId: Long?) {
        // jobClsId is not part of this lookup key, so it matches the key used by
        // loadCategoryAndCheckItems for the same project and key.
        val updatedSecond = httpPortService.getUpdatedSecond("C25", "${projectId}_$key", 60.toString())
        loading.value = true
        if (NetworkUtil.isNetworkAvailable(activity)) {
            CommonBizHttpService.getInstance().getCategoryListWithProject(projectId, 60, updatedSecond, key
                    ?: "", jobClsId, Schedulers.io())
                    .doFinally { loading.postValue(false) }
                    .subscribe(Consumer {
                        categoryBaseService.saveOrDeleteCategories(it.categories)
                        checkItemService.saveOrDelete(it.checkItems)
                    }, CategoryLoadWithJobErrorHandler("C25", activity, projectId, key, jobClsId))
        } else {
            loading.value = false
        }
    }

    /**
     * Counterpart of CategoryLoadErrorHandler that also keeps jobClsId, so a retry goes back
     * through the job-id request.
     */
    private inner class CategoryLoadWithJobErrorHandler(private val tag: String, private val activity: Activity, private val projectId: Long, private val key: String?, private val jobClsId: Long?)
        : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(throwable, tag)
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, false,
                    CategoryLoadWithJobRetryCallback())
        }

        private inner class CategoryLoadWithJobRetryCallback : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                loadCategoryAndCheckItemsWithJobId(activity, projectId, key, jobClsId)
            }
        }
    }
}
