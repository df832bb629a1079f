/*
 * Fetches notice tasks for a project on demand and shows them through a NoticeView, after first
 * checking the network. On construction the presenter hands itself to the view as its
 * NoticeListener. onNotice runs the fetch inside a Completable on the io scheduler. When that
 * Completable completes, progress is hidden on the main thread.
 */
package cn.nordalix.schedule.notice.presenter

import android.app.Activity
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.sync.ScheduleSyncManager
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.CountDownLatch

class NoticeActionPresenter(mView: NoticeView) : NoticeListener {
    private val view: NoticeView = mView

    init {
        mView.onResult(this)
    }

    override fun onNotice(activity: Activity?, projectId: Long, statId: String) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }

        if (projectId != 0L) {
            view.showProgress()
            val single = Completable.create {
                // The latch is counted down right after fetchNoticeTasks returns, whichever
                // callback runs, so await blocks only for that call. An interrupt is printed, and
                // completion still follows.
                val latch = CountDownLatch(1)
                loadNotices(activity, statId, latch)
                try {
                    latch.await()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                it.onComplete()
            }
            single
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { view.hideProgress() }
        } else {
            // Project 0 skips the fetch and shows an empty list.
            view.showNotices(ArrayList())
        }
    }

    private fun loadNotices(activity: Activity?, statId: String, latch: CountDownLatch) {
        ScheduleSyncManager.fetchNoticeTasks(activity, statId, object : ScheduleSyncManager.NoticeTaskCallback {
            override fun onSuccess(taskIdList: ArrayList<NoticeTask>) {
                view.showNotices(taskIdList)
                view.hideProgress()
            }

            override fun onFailure() {
                view.hideProgress()
            }
        })
        latch.countDown()
    }
}
