/*
 * Drives a calendar screen: it loads a project's tasks finished within a time range, labels each
 * task with its ancestry path, lists the dates of finished tasks and forwards task change events
 * from RxBus. loadTasks queries on a plain background thread and posts the results back through
 * the Activity. loadTaskDates queries on the caller's thread. subscribeEvents keeps only its
 * latest subscription, which unsubscribe disposes.
 */
package cn.nordalix.schedule.calendar

import android.app.Activity
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizbase.util.toTaskDate
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.sync.SyncCompleteListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CalendarPresenter(mView: CalendarView2) {

    private val view: CalendarView2 = mView
    private var subscription: Disposable? = null
    private var syncConnection = SyncConnection()

    /**
     * With a null activity the query still runs, but nothing is posted back to the view.
     */
    fun loadTasks(activity: Activity?, projectId: Long, startTime: Long, endTime: Long) {
        view.showProgress()
        Thread {
            val tasks = queryTasks(projectId, startTime, endTime)
            activity?.runOnUiThread {
                view.showTasks(tasks)
                view.hideProgress()
            }
        }.start()
    }

    /**
     * For a nonzero project, control passes to the activity only if it implements
     * SyncCompleteListener; otherwise nothing happens. Project 0 shows an empty list.
     */
    fun openProject(activity: Activity?, projectId: Long) {
        if (projectId != 0L) {
            (activity as? SyncCompleteListener)?.onSyncDone()
        } else {
            view.showTasks(ArrayList())
        }
    }

    private fun queryTasks(projectId: Long, startTime: Long, endTime: Long): MutableList<ScheduleTask> {
        val tasks = ScheduleTaskQuery.findTasksFinishedBetween(projectId, startTime, endTime)
        tasks?.forEach {
            it.task_path = buildTaskPath(projectId, it)
        }
        return tasks.toMutableList()
    }

    /**
     * This method is recursive. If C has parent B, and B's parent A has parent_task_id 0, the
     * result is "A / B / C". A parent that cannot be found ends the chain at that point.
     */
    private fun buildTaskPath(projectId: Long, scheduleTask: ScheduleTask): String {
        var taskPath = scheduleTask.task_name
        if (scheduleTask.parent_task_id != 0L) {
            val task = ScheduleTaskQuery.findTaskById(projectId, scheduleTask.parent_task_id)
            task?.also {
                taskPath = "${buildTaskPath(projectId, task)} / $taskPath"
            }
        }
        return taskPath
    }

    fun unsubscribe() {
        if (subscription != null && subscription?.isDisposed == false) {
            subscription?.dispose()
        }
    }

    fun loadTaskDates(projectId: Long) {
        val tasks = ScheduleTaskQuery.findFinishedTasks(projectId)
        val dates = mutableListOf<TaskDate>()
        tasks?.forEach { task ->
            dates.add(task.real_end_time.toTaskDate())
        }
        view.showTaskDates(dates)
    }

    fun subscribeEvents() {
        subscription = RxBus.getInstance()
                .toObservable(TaskChangeEvent::class.java)
                .subscribe({ view.onTaskChanged(it) }, CalendarErrorLogger())
    }

    /**
     * Prints errors from the event stream. After onError, RxJava ends the subscription, so later
     * events are not delivered.
     */
    @Suppress("ObjectLiteralToLambda")
    private class CalendarErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
