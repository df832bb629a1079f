/*
 * Dialog button listener that dismisses its dialog, ignoring a null dialog.
 */
package cn.nordalix.polling.ui.activity

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
