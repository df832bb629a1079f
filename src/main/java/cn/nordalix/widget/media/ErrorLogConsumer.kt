package cn.nordalix.widget.media

import io.reactivex.e0.f_2

internal class ErrorLogConsumer<T> : f_2<Throwable> {
    companion object {
        /**
         * One shared instance for error callbacks; it only prints the stack trace.
         */
        val ERROR_LOGGER = ErrorLogConsumer<Any>()
    }

    override fun a(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
