/*
 * Rx action that dismisses the shared loading dialog instance when run.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.functions.Action

object LoadingDismissAction : Action {
    override fun run() {
        LoadingDialog.getInstance().dismiss()
    }
}
