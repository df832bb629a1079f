/*
 * Closes the shared LoadingDialog instance when run, usually posted to the UI thread.
 */
package cn.nordalix.schedule.workbench.ui.fragment.delay

import cn.nordalix.widget.dialog.LoadingDialog

internal object DismissDialogRunnable : Runnable {
    override fun run() {
        LoadingDialog.getInstance().dismiss()
    }
}
