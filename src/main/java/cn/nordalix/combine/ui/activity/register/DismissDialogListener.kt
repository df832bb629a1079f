/*
 * Confirm-dialog listener that just closes the dialog, whether the user confirms or cancels.
 */
package cn.nordalix.combine.ui.activity.register

import android.content.DialogInterface
import common.ui.dialog.listener.ConfirmDialogListener

class DismissDialogListener : ConfirmDialogListener {

    override fun onConfirm(dialog: DialogInterface) {
        dialog.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
