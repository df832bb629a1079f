package cn.nordalix.login.ui.service

import android.text.TextUtils
import e.a.c.a.a
import io.reactivex.functions.Consumer

object LogoutErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        // Errors without a message are dropped, and no failure stops the local sign-out.
        if (!TextUtils.isEmpty(t?.message)) {
            a.b(t?.message)
        }
    }
}
