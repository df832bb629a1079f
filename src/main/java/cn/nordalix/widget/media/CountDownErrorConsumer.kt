/*
 * Error handler that prints the stack trace and releases one latch count, so a thread waiting on
 * it resumes.
 */
package cn.nordalix.widget.media

import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

/**
 * 在发生错误时，将 `latch` 的计数减一，以避免在发生错误时线程阻塞
 */
internal class CountDownErrorConsumer<T>(private val latch: CountDownLatch) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        latch.countDown()
    }
}
