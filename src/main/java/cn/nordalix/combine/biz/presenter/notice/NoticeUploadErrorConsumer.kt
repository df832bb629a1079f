package cn.nordalix.combine.biz.presenter.notice

import io.reactivex.functions.Consumer

/**
 * Error handler for notice uploads that only prints the stack trace.
 */
internal object NoticeUploadErrorConsumer : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
  }
}
