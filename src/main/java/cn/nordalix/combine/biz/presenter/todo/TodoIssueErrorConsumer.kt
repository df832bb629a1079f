package cn.nordalix.combine.biz.presenter.todo

import io.reactivex.functions.Consumer

/**
 * Page-load failures are only printed. pageOffset does not advance, and the view keeps what it
 * shows.
 */
internal object TodoIssueErrorConsumer : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    t.printStackTrace()
  }
}
