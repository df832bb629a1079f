/*
 * Forwards TaskNumChangeEvent and TaskChangeEvent from RxBus to a TaskSubscriptionView, using two
 * separate subscriptions that the view starts independently. The presenter registers itself with
 * the view during construction. One unsubscribe call ends whichever subscriptions are still live.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class TaskSubscriptionPresenter(mView: TaskSubscriptionView) : TaskSubscriber {
    private val view: TaskSubscriptionView = mView
    private var taskChangeSubscription: Disposable? = null
    private var taskNumSubscription: Disposable? = null

    init {
        mView.onResult(this)
    }

    override fun subscribeTaskNum() {
        taskNumSubscription = RxBus.getInstance()
                .toObservable(TaskNumChangeEvent::class.java)
                .subscribe({
                    view.onTaskNumChanged(it)
                }, TaskNumChangeErrorLogger())
    }

    override fun subscribeTaskChange() {
        taskChangeSubscription = RxBus.getInstance()
                .toObservable(TaskChangeEvent::class.java)
                .subscribe({
                    view.onTaskChanged(it)
                }, TaskChangeSubscriptionErrorLogger())
    }

    /**
     * Each subscription is disposed only if it was started and is still active, so calling this
     * before subscribing, or calling it twice, has no effect.
     */
    override fun unsubscribe() {
        if (taskChangeSubscription != null && !taskChangeSubscription!!.isDisposed) {
            taskChangeSubscription?.dispose()
        }
        if (taskNumSubscription != null && !taskNumSubscription!!.isDisposed) {
            taskNumSubscription?.dispose()
        }
    }

    /**
     * Prints errors from the count stream. After onError, RxJava ends that subscription, so later
     * count events are not delivered.
     */
    @Suppress("ObjectLiteralToLambda")
    private class TaskNumChangeErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }

    @Suppress("ObjectLiteralToLambda")
    private class TaskChangeSubscriptionErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
        }
    }
}
