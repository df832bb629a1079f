/*
 * Loads a project's notice issue list over HTTP and sends either the items or a converted error to
 * a nullable view on the main thread. The request runs on the io scheduler given to the service,
 * and results are observed on the main thread.
 */
package cn.nordalix.building.notice.presenter

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.notice.NoticeIssueListItem

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Each subscription is added to compositeDisposable, and every view call goes through view?., so
 * after onEvent() the callbacks reach nothing.
 */
class NoticeIssuePresenterImpl(private var view: NoticeIssueView?) : NoticeIssuePresenter {
    /**
     * This holds the subscription of every load call, so one clear() cancels all loads still in
     * flight.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()


    override fun loadStatisticsIssueList(statisticsIssueListId: String, projectId: Long, appName: String) {
        // Loading is shown before the request, and both callbacks hide it. If onEvent() clears the
        // subscription before a result arrives, neither callback runs.
        view?.showLoading()
        BuildingHttpService.getInstance()
                .getNoticeIssues(statisticsIssueListId, projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<NoticeIssueListItem>> {
                    override fun onSuccess(data: List<NoticeIssueListItem>) {
                        view?.showIssueList(data)
                        view?.hideLoading()
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                        // Every failure is wrapped into a BizException tagged "B13", so the view
                        // only ever receives that type.
                        val bizException = BizExceptionHelper.toBizException(throwable,"B13")
                        view?.showError(bizException)
                        view?.hideLoading()
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }
                })
    }

    override fun onEvent() {
        // clear() rather than dispose() leaves the container reusable, so a later load would still
        // be tracked and cancellable.
        compositeDisposable.clear()
        view = null
    }
}
