/*
 * Downloads one page of repairer users for a task and stores them through the user service,
 * exposing a loading flag. A failure opens an error dialog whose confirm button repeats loadUsers
 * with the same arguments.
 */
package cn.nordalix.assessment.biz.vm

import android.app.Activity
import android.content.DialogInterface

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.util.common.NetworkUtil

import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class UserListViewModel : ViewModel() {
    private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)

    /**
     * Set only when a request is actually sent; without network it is never posted.
     */
    val loadingLiveData = MutableLiveData<Boolean>()

    fun loadUsers(
            activity: Activity,
            projectId: Long,
            taskUuid: String,
            page: Int,
            extraId: Long?
    ) {
        // Offline calls return silently, with no request, no flag change and no dialog.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLiveData.postValue(true)
            // The request is not bound to a lifecycle and has no observeOn, so saveUsers and the
            // error consumer run on the thread the API delivers on.
            AssessmentSyncApi.getInstance()
                    .getRepairerList(
                            SessionConfig.groupId,
                            SessionConfig.userId,
                            SessionConfig.domainId,
                            projectId,
                            taskUuid,
                            page,
                            extraId,
                            Schedulers.io()
                    )
                    .doFinally { loadingLiveData.postValue(false) }
                    .subscribe(
                            { userService.saveUsers(it) },
                            UserLoadErrorConsumer(
                                    "C11",
                                    activity,
                                    projectId,
                                    taskUuid,
                                    page,
                                    extraId
                            )
                    )
        }
    }

    /**
     * Holds every argument of the failed call, so the retry repeats exactly that page; it is inner
     * so it can call loadUsers.
     */
    inner class UserLoadErrorConsumer(
            private val code: String,
            private val activity: Activity,
            private val projectId: Long,
            private val taskUuid: String,
            private val page: Int,
            private val extraId: Long?
    ) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            // Code C11 tags this error when it is turned into a BizException.
            val bizException = BizExceptionHelper.toBizException(throwable, code)
            BizExceptionHelper.showExceptionDialog(
                    activity,
                    bizException,
                    true,
                    false,
                    UserLoadErrorListener()
            )
        }

        inner class UserLoadErrorListener : ConfirmDialogListener {
            override fun onConfirm(dialog: DialogInterface) {
                loadUsers(activity, projectId, taskUuid, page, extraId)
            }

            override fun onCancel(dialog: DialogInterface) {
                // Cancelling only closes the dialog, and the users are not loaded.
                dialog.dismiss()
            }
        }
    }
}
