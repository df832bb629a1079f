package cn.nordalix.login.ui.service

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * Keeps the activity until d is called, then finishes it.
 */
class FinishActivityCallback(private val activity: Activity) : NavCallback() {
    override fun onLost(postcard: Postcard) {
        activity.finish()
    }
}
