/*
 * Adapts a Kotlin lambda to a dialog button listener: each button click is passed to VdsAgent
 * first, and then the supplied action runs.
 */
package cn.nordalix.house.ui.activity.issue

import android.content.DialogInterface
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class DialogConfirmListener(private val action: () -> Unit) : DialogInterface.OnClickListener {

    @Instrumented
    override fun onClick(dialog: DialogInterface, which: Int) {
        VdsAgent.onClick(this, dialog, which)
        action()
    }

}
