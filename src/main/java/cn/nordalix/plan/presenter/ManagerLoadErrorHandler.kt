/*
 * Error consumer for the manager fetch: prints the stack trace, then counts down the latch, if
 * any, so a waiting thread resumes.
 */
package cn.nordalix.plan.presenter

import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

internal class ManagerLoadErrorHandler(val latch: CountDownLatch?) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable?) {
        throwable?.printStackTrace()
        latch?.countDown()
    }
}
