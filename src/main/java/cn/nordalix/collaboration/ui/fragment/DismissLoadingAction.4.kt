/*
 * Dismisses the LoadingDialog singleton each time it runs, as a stateless Rx Action object.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.functions.Action

object DismissLoadingAction : Action {
    override fun run() {
        LoadingDialog.getInstance().dismiss()
    }

}
