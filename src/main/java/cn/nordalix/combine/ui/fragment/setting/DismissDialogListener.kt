/*
 * A shared, stateless dialog button listener that closes whichever dialog fired it, whatever the
 * button.
 */
package cn.nordalix.combine.ui.fragment.setting

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
