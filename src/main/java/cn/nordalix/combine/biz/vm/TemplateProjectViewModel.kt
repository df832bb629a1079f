/*
 * Downloads a template project only when the network is available and reports the result through
 * the two callbacks. With no network, errorCallback runs at once and a no-network dialog is shown.
 * On failure the error is turned into an exception dialog under code "C39", and confirming that
 * dialog starts the whole method again. The subscription is not tied to any lifecycle.
 */
package cn.nordalix.combine.biz.vm

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.DialogInterface
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import common.ui.dialog.listener.ConfirmDialogListener

class TemplateProjectViewModel : ViewModel() {
    /**
     * The Disposable returned by subscribe is not kept, so the CheckResult lint is suppressed.
     */
    @SuppressLint("CheckResult")
    fun downloadTemplateProject(activity: Activity, successCallback: () -> Unit, errorCallback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            CommonBizHttpService.getInstance().fetchTemplateProject().observeOn(AndroidSchedulers.mainThread()).subscribe({
                successCallback()
            }, {
                it.printStackTrace()
                // errorCallback runs before the dialog appears, and it runs again on every failed
                // retry.
                errorCallback()
                BizExceptionHelper.showExceptionDialog(activity, BizExceptionHelper.toBizException(it, "C39"), true, false, object : ConfirmDialogListener {
                    override fun onCancel(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    // Retry the download with the same callbacks
                    override fun onConfirm(dialog: DialogInterface) {
                        // A retry that fails again calls errorCallback once more and shows a new
                        // dialog.
                        downloadTemplateProject(activity, successCallback, errorCallback)
                    }
                })
            })
        } else {
            errorCallback()
            AlertDialogs.showNoNetworkDialog(activity)
        }
    }
}
