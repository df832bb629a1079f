/*
 * A single shared Runnable that dismisses the LoadingDialog singleton.
 */
package cn.nordalix.schedule.notice.ui.activity

import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog

internal object DismissLoadingRunnable:Runnable {
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }
