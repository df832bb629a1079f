/*
 * Error handler that only prints the stack trace; ERROR_LOGGER is one shared instance for any
 * subscription.
 */
package cn.nordalix.widget.media

import io.reactivex.functions.Consumer

internal class ErrorLogConsumer<T> : Consumer<Throwable> {
    companion object {
        val ERROR_LOGGER = ErrorLogConsumer<Any>()
    }

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
