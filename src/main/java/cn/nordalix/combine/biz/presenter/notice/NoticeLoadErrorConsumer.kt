/*
 * Error handler for notice loading that only prints the stack trace.
 */
package cn.nordalix.combine.biz.presenter.notice

import io.reactivex.functions.Consumer

internal object NoticeLoadErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
  }
}
