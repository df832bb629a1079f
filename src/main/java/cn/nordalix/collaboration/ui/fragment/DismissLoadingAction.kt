/*
 * An RxJava Action that closes the shared loading dialog each time it runs.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.functions.Action

internal object DismissLoadingAction : Action {
    override fun run() {
        LoadingDialog.getInstance().dismiss()
    }
}
