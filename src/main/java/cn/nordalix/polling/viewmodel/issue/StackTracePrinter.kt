/*
 * Error consumer for Rx subscriptions that only prints the throwable's stack trace.
 */
package cn.nordalix.polling.viewmodel.issue

import io.reactivex.functions.Consumer

internal object StackTracePrinter : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
