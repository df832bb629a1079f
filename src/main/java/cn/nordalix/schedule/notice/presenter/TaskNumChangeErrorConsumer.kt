/*
 * Error handler for NoticePresenter2's TaskNumChangeEvent subscription: prints the stack trace of
 * each received throwable.
 */
package cn.nordalix.schedule.notice.presenter

import io.reactivex.functions.Consumer

class TaskNumChangeErrorConsumer<T> : Consumer<T> {
    override fun accept(throwable: T) {
        (throwable as Throwable).printStackTrace()
    }
}
