/*
 * Keeps notices in step between the server, the local notice store and a NoticeEditView. Fetched
 * lists are saved locally before they reach the main thread. Local queries feed uploadReadNotices,
 * which marks read notices in the store and sends their read status to the server as two separate
 * streams. The view and the disposables are shared state; onEvent clears both, and any later
 * result then reaches no view.
 */
package cn.nordalix.combine.biz.presenter.notice

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.combine.CombineNotice
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.combine.biz.service.NoticeService
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.buildUploadNoticeReadStatus
import cn.nordalix.combine.helper.condition.NoticeFilterCondition
import cn.nordalix.combine.entity.upload.UploadNoticeReadStatus
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class NoticeListPresenter(private val context: Context, private var view: NoticeEditView?)
  : NoticeListView {

  /**
   * Resolved once through ARouter when the presenter is built, then reused by every query and
   * write below.
   */
  private val noticeService: NoticeService = ARouter.getInstance().navigation(NoticeService::class.java)
  private val disposables = CompositeDisposable()

  override fun onEvent() {
    // Only showModuleNotices adds its subscription here, so clear() cancels that fetch; the other
    // streams keep running, but their callbacks find view null and do nothing.
    disposables.clear()
    view = null
  }

  override fun showNotice(notice: CombineNotice) {
    uploadReadNotices(listOf(notice))
  }

  override fun showModuleNotices(isRefresh: Boolean, condition: NoticeFilterCondition, showLoading: Boolean) {
    if (showLoading) {
      view?.showProgress()
    }
    if (isRefresh) {
      view?.showFailure()
    }
    // Read on the calling thread before the request is built, and passed unchanged to
    // fetchNoticeList.
    val updated = ARouter.getInstance().navigation(HttpPortService::class.java).getUpdatedSecond("A01")
    // The map sits before observeOn, so saveNotices runs on the thread the fetch emits on, and the
    // list goes on to onSuccess only after it has been stored.
    CombineApiService.getInstance(context).fetchNoticeList(updated, Schedulers.io())
      .map { noticeList ->
        noticeService.saveNotices(noticeList)
        noticeList
      }
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally {
        if (showLoading) {
          view?.hideProgress()
        }
      }
      .subscribe(object : SingleObserver<List<CombineNotice>> {
        override fun onSuccess(data: List<CombineNotice>) {
          // An empty result leaves the view unchanged.
          if (data.isNotEmpty()) {
            view?.showFailure()
          }
        }

        override fun onSubscribe(d: Disposable) {
          disposables.add(d)
        }

        // Errors are only printed; doFinally above still hides the progress.
        override fun onError(e: Throwable) {
          e.printStackTrace()
        }
      })
  }

  override fun showModuleItem(condition: NoticeFilterCondition) {
    view?.showSuccess()

    // Queries the local store for the condition on the io thread, then hands every result to
    // uploadReadNotices on the main thread.
    Single.create<List<CombineNotice>> { emitter ->
      emitter.onSuccess(noticeService.queryNotices(condition))
    }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Consumer<List<CombineNotice>> {
        uploadReadNotices(it)
      }, NoticeLoadErrorConsumer)
  }

  override fun isModuleSelected(noticeFilterCondition: NoticeFilterCondition): Boolean {
    // Works on a copy, so forcing pageNo to 1 does not change the caller's filter. The query runs
    // on the calling thread, and the result is true when that first page is empty.
    val condition = noticeFilterCondition.cloneFilter()
    condition.pageNo = 1
    val notices = noticeService.queryNotices(condition)

    return notices.isEmpty()
  }

  private fun uploadReadNotices(notices: List<CombineNotice>) {
    // Only notices with read_status equal to 1 go on. For statuses [0, 1, 1], two notices are
    // marked and uploaded. An empty input still runs both streams with empty lists.
    val readNotices = ArrayList<CombineNotice>()
    for (notice in notices) {
      if (notice.read_status == 1) {
        readNotices.add(notice)
      }
    }

    view?.showSuccess()
    // Completable.create is lazy, so nothing is marked until the subscribe below, which runs it on
    // the io thread.
    val markNoticeRead = Completable.create { emitter ->
      noticeService.markNoticesRead(readNotices)
      emitter.onComplete()
    }
    // On completion, refreshNotices runs first in doOnComplete, and then the subscribe Action
    // calls showFailure.
    markNoticeRead
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnComplete { view?.refreshNotices() }
      .subscribe(Action { view?.showFailure() }, NoticeUploadErrorConsumer)

    // The upload starts right away and does not wait for the local mark to finish, so the two
    // streams run independently.
    val uploadList = ArrayList<UploadNoticeReadStatus>(readNotices.size)

    for (readNotice in readNotices) {
      val uploadNotice = readNotice.buildUploadNoticeReadStatus()
      uploadList.add(uploadNotice)
    }

    CombineApiService.getInstance(context).setNoticeReadStatus(uploadList, Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(NoticeUploadObserver())
  }


  override fun showNoticeRead(notice: CombineNotice) {
    view?.showNoticeDetail(notice)
  }

  override fun updateNoticeCount(type: Int, noticeId: Long) {
    // An unknown id returns null, and then the view is not called.
    val notice = noticeService.getNoticeById(noticeId)
    if (notice != null) {
      view?.onNoticeActionDone(type, notice)
    }
  }
}
