/*
 * Sends a password change request and handles the result on the main thread. On success it
 * notifies the callback and closes the password dialog. On failure it shows an error dialog whose
 * confirm button resends the same three values with the same password dialog. After onEvent drops
 * the callback, a later success still dismisses the dialog but notifies nobody.
 */
package cn.nordalix.publicui.password

import android.annotation.SuppressLint
import android.content.DialogInterface
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.network.response.EmptyResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class PasswordChangePresenter(listener: DialogCallback?, val dialogFragment: androidx.fragment.app.FragmentActivity) : PasswordChangeListener {

    var listener: DialogCallback? = listener
        private set

    @SuppressLint("CheckResult")
    override fun submit(oldPassword: String, newPassword: String, newPasswordConfirm: String, dialog: DialogInterface) {
        // The returned Disposable is not stored, so after onEvent the request still completes,
        // only without the callback.
        CommonBizHttpService.getInstance()
                .changePassword(oldPassword, newPassword, newPasswordConfirm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<EmptyResponse> {
                    override fun accept(response: EmptyResponse) {
                        // The callback runs before dismiss, so it receives the dialog while it is
                        // still showing.
                        listener?.onPasswordChanged(dialog)
                        dialog.dismiss()
                    }
                }, PasswordChangeErrorHandler(this, oldPassword, newPassword, newPasswordConfirm, dialog))
    }

    override fun onEvent() {
        listener = null
    }


    /**
     * Keeps the original inputs so that a retry repeats exactly the same request.
     */
    class PasswordChangeErrorHandler(private val presenter: PasswordChangePresenter,
                                     private val oldPassword: String,
                                     private val newPassword: String,
                                     private val newPasswordConfirm: String,
                                     private val passwordDialog: DialogInterface) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            // Converts any throwable into a business exception tagged with the code C06 before it
            // is shown.
            val bizException = BizExceptionHelper.toBizException(e, "C06")
            BizExceptionHelper.showExceptionDialog(presenter.dialogFragment, bizException, false, PasswordDialogActionListener())
        }

        inner class PasswordDialogActionListener : ConfirmDialogListener {
            /**
             * Cancel closes only the error dialog; nothing here dismisses the password dialog, so
             * it stays open.
             */
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // The original password dialog is passed to submit; the error dialog is dismissed
                // right away. A later success hands the password dialog to the listener.
                presenter.submit(oldPassword, newPassword, newPasswordConfirm, passwordDialog)
                dialog.dismiss()
            }
        }
    }
}
