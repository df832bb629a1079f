/*
 * Error handler for Rx subscriptions that prints each throwable's stack trace.
 */
package cn.nordalix.photo.ui.activity

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
