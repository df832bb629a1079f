/*
 * An RxJava action that dismisses the shared LoadingDialog instance.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.functions.Action

internal object DismissLoadingAction : Action {
  override fun run() {
    LoadingDialog.getInstance().dismiss()
  }
}
