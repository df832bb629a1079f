/*
 * A shared, stateless dialog button handler that closes the dialog whichever button was pressed.
 */
package cn.nordalix.building.ui.fragment.issue

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
