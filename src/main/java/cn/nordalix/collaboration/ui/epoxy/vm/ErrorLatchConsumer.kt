/*
 * Prints an RxJava error's stack trace, then counts down the optional latch so a blocked waiter
 * resumes.
 */
package cn.nordalix.collaboration.ui.epoxy.vm

import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

internal class ErrorLatchConsumer(private val latch: CountDownLatch?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        latch?.countDown()
    }
}
