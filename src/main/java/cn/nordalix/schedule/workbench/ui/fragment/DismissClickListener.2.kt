/*
 * A shared button handler that dismisses whichever dialog it is attached to.
 */
package cn.nordalix.schedule.workbench.ui.fragment

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
