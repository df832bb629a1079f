/*
 * Supplies RxJava callbacks for saving an issue. LoadErrorHandler takes a failure, turns it into a
 * business exception under a caller-given code and shows an error dialog. Confirming that dialog
 * calls saveIssue again with every value held by the handler. The handler may also call
 * loadIssueDetail, and it releases an optional latch. SuccessCallback and ErrorCallback pass
 * results to an optional SaveCallback, with errors always reported under E200.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.collaboration.building.cache.IssueIdGroups
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

class IssueDetailViewModel {

    /**
     * Declared inner so it and its nested listener can call the enclosing view model's saveIssue
     * and loadIssueDetail. The constructor keeps every save argument so a retry can replay them;
     * charges and fileList share the type parameter T.
     */
    inner class LoadErrorHandler<T>(
        private val errorCode: String,
        private val activity: Activity,
        private val owner: LifecycleOwner,
        private val key: String?,
        private val issueId: Long,
        private val groupId: Long,
        private val taskId: Long,
        private val title: String?,
        private val startTime: Long?,
        private val typeName: String?,
        private val typeKey: String?,
        private val charges: List<T>?,
        private val endTime: Long?,
        private val checkItemId: Long?,
        private val checkItemCategoryId: Long?,
        private val checkItemName: String?,
        private val checkItemName2: Int?,
        private val checkItemIdList: Int?,
        private val checkRecordGroupId: Int?,
        private val isShield: Int?,
        private val typeIcon: String?,
        private val typePriority: String?,
        private val roadServiceId: String?,
        private val roadId: String?,
        private val categoryId: String?,
        private val problemType: String?,
        private val department: String?,
        private val upperContractor: String?,
        private val immediateContractor: String?,
        private val crushedStone: String?,
        private val orderOfSeverity: Int?,
        private val fileList: List<T>?,
        private val latch: CountDownLatch?
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
            val bizException = BizExceptionHelper.toBizException(e, errorCode)
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, false, RetryDialogListener())
            // If the server result belongs to the secondary id group, the detail is reloaded for
            // the same issueId and key at once. This happens as soon as the dialog is shown,
            // without waiting for the user.
            if (IssueIdGroups.isInSecondaryIds(bizException.serverResult)) {
                loadIssueDetail(activity, issueId, key)
            }
            // Counted down after every error, whether or not a reload ran; a null latch means
            // nobody waits. Retries pass no latch, so they never count it down again.
            latch?.countDown()
        }

        // Dismisses on cancel, repeats the save with the same values on confirm.
        inner class RetryDialogListener : ConfirmDialogListener {

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            /**
             * Forwards the stored values in constructor order; only errorCode and latch are left
             * out.
             */
            override fun onConfirm(dialog: DialogInterface) {
                saveIssue(activity, owner, key, issueId, groupId,
                        taskId, title, startTime, typeName, typeKey, charges,
                        endTime, checkItemId, checkItemCategoryId, checkItemName,
                        checkItemName2, checkItemIdList, checkRecordGroupId, isShield,
                        typeIcon, typePriority, roadServiceId, roadId,
                        categoryId, problemType, department, upperContractor,
                        immediateContractor, crushedStone, orderOfSeverity, fileList)
            }
        }
    }

    /**
     * The callback may be null, in which case success is silently ignored.
     */
    class SuccessCallback(private val callback: SaveCallback?) : Action {

        override fun run() {
            callback?.onSuccess()
        }
    }

    class ErrorCallback(private val callback: SaveCallback?) : Consumer<Throwable> {

        /**
         * A null throwable is ignored. Any other error is logged and reported with the fixed code
         * E200, unlike LoadErrorHandler, which takes its code from the caller.
         */
        override fun accept(t: Throwable?) {
            t?.let {
                t.printStackTrace()
                val bizException = BizExceptionHelper.toBizException(t, "E200")
                callback?.onError("E200", bizException)
            }

        }
    }
}
