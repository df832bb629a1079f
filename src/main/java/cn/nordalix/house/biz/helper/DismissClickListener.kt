/*
 * A single shared dialog button listener: it reports each click to VdsAgent, then dismisses the
 * clicked dialog, whichever button was pressed.
 */
package cn.nordalix.house.biz.helper

import android.content.DialogInterface

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal object DismissClickListener : DialogInterface.OnClickListener {
    @Instrumented
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        VdsAgent.onClick(this, dialog, whichButton)
        dialog.dismiss()
    }
}
