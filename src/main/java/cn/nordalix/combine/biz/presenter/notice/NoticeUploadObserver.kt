/*
 * Observer for the read-status upload. It ignores the disposable and the response, and only prints
 * errors.
 */
package cn.nordalix.combine.biz.presenter.notice

import cn.nordalix.network.response.EmptyResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class NoticeUploadObserver : SingleObserver<EmptyResponse> {

  override fun onSubscribe(d: Disposable) {

  }

  override fun onSuccess(response: EmptyResponse) {

  }

  override fun onError(e: Throwable) {
    e.printStackTrace()
  }
}
