package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.widget.DialogUtils
import io.reactivex.functions.Action

/**
 * Rx completion hook that closes the loading dialog held by DialogUtils.
 */
internal object DismissLoadingAction : Action {
  override fun run() {
    DialogUtils.getInstance().dismiss()
  }
}
