package cn.nordalix.schedule.notice.presenter

import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class TaskChangePresenter(mView: TaskChangeView) : TaskChangeSubscriber {
    private val view: TaskChangeView = mView
    private var subscription: Disposable? = null

    /**
     * Registers with the view during construction. view is already assigned, so onResult may call
     * subscribe right away.
     */
    init {
        mView.onResult(this)
    }

    override fun subscribe() {
        subscription = RxBus.getInstance()
                .toObservable(TaskChangeEvent::class.java)
                .subscribe({ view.onTaskChanged(it) }, Consumer<Throwable> { it.printStackTrace() })
    }

    override fun unsubscribe() {
        subscription?.dispose()
    }
}
