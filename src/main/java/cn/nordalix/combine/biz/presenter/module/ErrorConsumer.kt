/*
 * Rx error handler that prints each received throwable's stack trace.
 */
package cn.nordalix.combine.biz.presenter.module

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
