package cn.nordalix.login.ui.service

import android.app.Activity
import f.b.a.a.a.a
import f.b.a.a.a.b.b

/**
 * Keeps the activity until d is called, then finishes it.
 */
class FinishActivityCallback(private val activity: Activity) : b() {
    override fun d(postcard: a) {
        activity.finish()
    }
}
