/*
 * Completable-finishing action that dismisses the shared loading dialog instance on any thread it
 * runs.
 */
package cn.nordalix.publicui.ui.fragment

import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.functions.Action

internal object DismissLoadingAction : Action {
    override fun run() {
        LoadingDialog.getInstance().dismiss()
    }

}
