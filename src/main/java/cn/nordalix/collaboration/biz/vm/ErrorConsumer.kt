/*
 * Shared RxJava error handler that only prints each received throwable's stack trace.
 */
package cn.nordalix.collaboration.biz.vm

import io.reactivex.functions.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
