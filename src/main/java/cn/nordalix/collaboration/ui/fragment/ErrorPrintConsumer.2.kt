/*
 * Error handler for Rx subscriptions that prints each throwable's stack trace.
 */
package cn.nordalix.collaboration.ui.fragment

import io.reactivex.functions.Consumer

internal object ErrorPrintConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
