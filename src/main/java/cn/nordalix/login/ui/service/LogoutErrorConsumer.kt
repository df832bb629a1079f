/*
 * Logs the message of a failed logout request, skipping errors whose message is null or empty.
 */
package cn.nordalix.login.ui.service

import android.text.TextUtils
import io.reactivex.functions.Consumer
import common.base.util.log.Logger

object LogoutErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        if (!TextUtils.isEmpty(t?.message)) {
            Logger.info(t?.message)
        }
    }
}
