package cn.nordalix.schedule.notice.ui.activity

import cn.nordalix.widget.DialogUtils

/**
 * A single stateless runnable shared by every caller. It closes the loading dialog and holds no
 * activity reference.
 */
internal object DismissLoadingRunnable:Runnable {
        override fun run() {
            DialogUtils.getInstance().dismissLoadingDialog()
        }
    }
