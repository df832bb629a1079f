/*
 * Runs RecyclerView item tasks off the main thread and shows their results on it. execute lazily
 * builds a fixed-size pool, wraps the task in a Single whose subscriber calls loadData on that
 * pool, and switches to the main thread, where ResultConsumer finds the item's view and calls
 * showResult. Each subscription is kept in a shared CompositeDisposable until it finishes. This
 * lets cancelAll dispose the pending ones and shut the pool down, and a later execute then builds
 * a new pool.
 */
package cn.nordalix.widget.recyclerview

import android.os.Bundle
import android.view.View
import android.widget.TextView

import io.reactivex.functions.Consumer

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 后台任务管理(执行条目后台任务)
 */
object BackgroundTaskManager {

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private const val queueCapacity = 30
    private var executor: ThreadPoolExecutor? = null

    private fun createExecutor() {
        val coreCount = Runtime.getRuntime().availableProcessors()
        // Core and maximum sizes are both the processor count. Once every thread is busy and 30
        // tasks are waiting, DiscardOldestPolicy drops the longest-waiting task to admit the new
        // one.
        executor = ThreadPoolExecutor(
                coreCount,
                coreCount,
                0L,
                TimeUnit.MILLISECONDS,
                //队列容量为30
                ArrayBlockingQueue(queueCapacity),
                ThreadPoolExecutor.DiscardOldestPolicy()
        )
    }

    /**
     * 执行后台任务
     * 通过bundle在任务和调用方法之间传递参数
     */
    fun <T : Any> execute(task: RecyclerItemTask<T>, bundle: Bundle) {
        // Rebuilds the pool after cancelAll has shut it down.
        if (executor == null || executor!!.isShutdown) {
            createExecutor()
        }
        var disposable: io.reactivex.disposables.Disposable? = null
        disposable = io.reactivex.Single.create(TaskSubscriber(task, bundle))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(executor!!))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally { disposable?.let { disposables.delete(it) } }
                .subscribe(ResultConsumer(bundle), Consumer<Throwable> { })
        disposables.add(disposable!!)
    }

    fun cancelAll() {
        // clear disposes every tracked subscription so no further result is delivered, and
        // shutdownNow interrupts loads that are already running.
        disposables.clear()
        executor?.shutdownNow()
    }

    /**
     * 执行继承自RecyclerItemTask的类的loadData
     */
    private class TaskSubscriber<T : Any> constructor(private val task: RecyclerItemTask<T>, private val param: Bundle) : io.reactivex.SingleOnSubscribe<RecyclerItemTask<T>> {
        override fun subscribe(emitter: io.reactivex.SingleEmitter<RecyclerItemTask<T>>) {
            try {
                // Stores the result on the task itself so that ResultConsumer can read it back
                // from the emitted task.
                task.data = task.loadData(param)
            } catch (e: Throwable) {
                emitter.tryOnError(e)
                return
            }
            emitter.onSuccess(task)
        }
    }

    /**
     * 显示任务的执行结果
     */
    private class ResultConsumer<T : Any>(private val param: Bundle) : Consumer<RecyclerItemTask<T>> {
        override fun accept(task: RecyclerItemTask<T>) {
            // The row may have scrolled away or been rebound. If no holder exists at that
            // position, or the result is null, nothing is shown.
            val childViewHolder = task.recyclerView.findViewHolderForAdapterPosition(task.position)
            if (childViewHolder != null) {
                val childView = childViewHolder.itemView.findViewById<View>(task.viewId)
                if (childView is TextView && task.data != null) {
                    task.showResult(childView, task.data!!, param)
                }
            }
        }
    }
}
