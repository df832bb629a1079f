/*
 * Loads the notice-issue list for one statistics list and project through HouseSyncApi, then hands
 * either the result or a wrapped error to the list view, showing progress around the request.
 */
package cn.nordalix.house.biz.presenter.notice

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.house.domain.notice.NoticeIssueListItem
import cn.nordalix.house.sync.api.HouseSyncApi
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class NoticeIssueListPresenterImpl(
        private var view: NoticeIssueListView?
) : NoticeIssueActionPresenter {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Drops the view; since every view call below uses ?., a response arriving later is simply
     * ignored.
     */
    override fun onEvent() {
        view = null
    }

    override fun syncNoticeIssue(statisticsIssueListId: String, projectId: Long, appName: String) {
        view?.showProgress()
        // The request runs on the IO scheduler passed in and is switched to the main thread before
        // any view call.
        HouseSyncApi.getInstance().pullNoticeIssueList(statisticsIssueListId, projectId, io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<NoticeIssueListItem>> {
                    override fun onSuccess(data: List<NoticeIssueListItem>) {
                        view?.showNoticeIssueList(data)
                        view?.hideProgress()
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                        // Any failure is converted to a BizException tagged "House23"; progress is
                        // hidden on both the success and error paths.
                        val bizException = BizExceptionHelper.toBizException(throwable, "House23")
                        view?.showError(bizException)
                        view?.hideProgress()
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
    }

}
