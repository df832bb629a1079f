/*
 * Prints the stack trace of each error from the task-count event stream.
 */
package cn.nordalix.schedule.adjust

import io.reactivex.functions.Consumer

internal object TaskNumErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
