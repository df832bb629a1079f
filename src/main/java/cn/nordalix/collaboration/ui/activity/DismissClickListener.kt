/*
 * A dialog button listener that only dismisses its dialog.
 */
package cn.nordalix.collaboration.ui.activity

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
    }
}
