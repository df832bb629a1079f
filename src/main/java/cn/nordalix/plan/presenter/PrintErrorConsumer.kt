/*
 * Error consumer that only prints the stack trace of a failed request.
 */
package cn.nordalix.plan.presenter

import io.reactivex.functions.Consumer

internal object PrintErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable?) {
        throwable?.printStackTrace()
    }
}
