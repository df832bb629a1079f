/*
 * Extracts an invitation id from text and fetches that invitation's details. A fetch checks the
 * network, shows the shared LoadingDialog, calls the API on the IO scheduler and observes on the
 * main thread. The success consumer and the error consumer each dismiss the dialog themselves.
 * Success hands the response to the caller's callback; failure shows an exception dialog whose
 * confirm button starts the same fetch again with the same callback.
 */
package cn.nordalix.combine.biz.vm

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.response.ViewInvitationResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class ViewInvitationViewModel : ViewModel() {

    /**
     * Takes the text after "invitation_id=" (14 characters) up to the first '#' after it, or
     * to the end. For example, "x?invitation_id=ab12#top" gives "ab12". Returns null when the key
     * is absent, and "" when the key ends the content.
     */
    fun parseInvitationId(content: String) = if (content.contains("invitation_id=")) {
        val startIndex = content.indexOf("invitation_id=") + 14
        val endIndex = content.indexOf("#", startIndex)
        if (endIndex == -1) content.substring(startIndex) else content.substring(startIndex, endIndex)
    } else null

    /**
     * The Disposable returned by subscribe is not kept, hence the CheckResult suppression. The
     * request is tied to the given lifecycleOwner, while the activity is used for the network
     * check, the dialogs and the service instance.
     */
    @SuppressLint("CheckResult")
    fun viewInvitation(activity: Activity, lifecycleOwner: LifecycleOwner, invitationId: String, callback: ((ViewInvitationResponse) -> Unit)) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }

        // Shown only after the network check, so an offline call never opens it.
        LoadingDialog.getInstance().show(activity)
        CombineApiService.getInstance(activity)
                .viewInvitation(invitationId, Schedulers.io())
                .bindToLifecycle(lifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ViewInvitationConsumer(callback), InvitationErrorConsumer("A18", activity, lifecycleOwner, invitationId, callback))
    }

    /**
     * A plain nested class because it needs only the callback; the error consumer is inner because
     * its retry calls viewInvitation on this ViewModel.
     */
    private class ViewInvitationConsumer(private val callback: ((ViewInvitationResponse) -> Unit)) : Consumer<ViewInvitationResponse> {
        override fun accept(response: ViewInvitationResponse) {
            LoadingDialog.getInstance().dismiss()
            callback.invoke(response)
        }
    }

    private inner class InvitationErrorConsumer(private val errorCode: String?,
                                                private val activity: Activity,
                                                private val lifecycleOwner: LifecycleOwner,
                                                private val invitationId: String,
                                                private val callback: ((ViewInvitationResponse) -> Unit)) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
            // The loading dialog closes before the error dialog opens; a retry shows it again
            // through viewInvitation.
            LoadingDialog.getInstance().dismiss()
            val bizException = BizExceptionHelper.toBizException(e, errorCode)
            BizExceptionHelper.showExceptionDialog(
                    activity,
                    bizException,
                    true,
                    false,
                    RetryDialogListener())

        }

        private inner class RetryDialogListener : ConfirmDialogListener {
            override fun onConfirm(dialogInterface: DialogInterface) {
                viewInvitation(activity, lifecycleOwner, invitationId, callback)
            }

            override fun onCancel(dialogInterface: DialogInterface) {
                dialogInterface.dismiss()
            }
        }
    }
}
