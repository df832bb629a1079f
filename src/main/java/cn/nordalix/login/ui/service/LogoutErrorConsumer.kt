package cn.nordalix.login.ui.service

import android.text.TextUtils
import common.base.util.log.Logger
import io.reactivex.e0.f_2

object LogoutErrorConsumer : f_2<Throwable> {
    override fun a(t: Throwable?) {
        // Errors without a message are dropped, and no failure stops the local sign-out.
        if (!TextUtils.isEmpty(t?.message)) {
            Logger.info(t?.message)
        }
    }
}
