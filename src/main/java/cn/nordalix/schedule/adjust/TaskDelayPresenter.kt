/*
 * Reports a task's progress and delay reason to the server, and once the server accepts it, stores
 * the new progress locally. delayTask checks the network, sends the request through
 * ScheduleSyncApi and handles the reply on the main thread. Success updates the local task and the
 * view. Failure goes to RetryErrorHandler, which shows an error dialog whose confirm button reruns
 * delayTask with the same arguments.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import android.content.DialogInterface
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.sync.api.ScheduleSyncApi
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class TaskDelayPresenter(
        val activity: Activity?,
        private val iView: TaskDetailView
) {

    fun delayTask(projectId: Long, taskId: Long, progress: Int,
                  desc: String, attachment_md5_list: String, delay_reason: String) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        val portService = ScheduleSyncApi.getInstance()
        // The request runs on Schedulers.io(); observeOn moves both the success and error
        // consumers to the main thread, where the view and dialogs are touched.
        portService.reportTask(taskId, progress, desc, attachment_md5_list, delay_reason, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<EmptyResponse> {
                    iView.hideProgress()

                    // Local progress is written only after a successful response, so a failed
                    // report leaves the stored task unchanged.
                    val task = ScheduleTaskQuery.updateTaskProgress(projectId, taskId, progress)
                    task?.apply {
                        iView.onTaskUpdated(task)
                    }

                }, RetryErrorHandler(projectId, taskId, progress, desc, attachment_md5_list, delay_reason))
    }

    /**
     * Keeps every delayTask argument so that a retry resends the identical request.
     */
    private inner class RetryErrorHandler(private val projectId: Long, private val taskId: Long, private val progress: Int,
                                          private val desc: String, private val attachmentMd5List: String,
                                          private val delayReason: String) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            val e = BizExceptionHelper.toBizException(throwable, "S03")
            BizExceptionHelper.showExceptionDialog(activity, e, RetryDialogListener())
            // Progress is hidden after the dialog is requested, on the main thread set by
            // observeOn.
            iView.hideProgress()
        }

        private inner class RetryDialogListener : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // A retry is a fresh delayTask call: it repeats the network check, and a second
                // failure brings up another retry dialog.
                delayTask(projectId, taskId, progress, desc, attachmentMd5List, delayReason)
                dialog.dismiss()
            }
        }
    }
}
