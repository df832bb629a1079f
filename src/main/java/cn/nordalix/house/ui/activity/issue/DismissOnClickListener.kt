/*
 * Stateless singleton dialog click handler that dismisses the dialog whatever the value of which.
 */
package cn.nordalix.house.ui.activity.issue

import android.content.DialogInterface

internal object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
