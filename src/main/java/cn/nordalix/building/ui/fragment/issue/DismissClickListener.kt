/*
 * Closes the dialog whatever button was pressed, as a shared stateless button handler.
 */
package cn.nordalix.building.ui.fragment.issue

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
