/*
 * Shared dialog button handler that simply dismisses the dialog it was clicked in.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
