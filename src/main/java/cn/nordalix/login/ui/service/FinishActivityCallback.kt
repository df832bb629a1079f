package cn.nordalix.login.ui.service

import android.app.Activity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

/**
 * Keeps the activity until the navigation arrives, then finishes it.
 */
class FinishActivityCallback(private val activity: Activity) : NavCallback() {
    override fun onArrival(postcard: Postcard) {
        activity.finish()
    }
}
