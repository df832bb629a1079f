/*
 * Drives a notice task list view: it runs a schedule sync for one project through SyncConnection,
 * forwards RxBus task events to the view, and loads notice tasks into sorted ScheduleTask rows
 * with ancestor paths. Sync callbacks reach the view only after startConnection has registered
 * syncCallback, and a finished sync (state total 2) makes the view reload. Callers pair
 * startConnection with stopConnection, and the two subscribe methods with unsubscribe, which also
 * clears the held Disposables.
 */
package cn.nordalix.schedule.notice.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import common.base.util.log.Logger
import io.reactivex.disposables.Disposable

class NoticePresenter2(private val mView: TaskListView) {


    private val syncConnection = SyncConnection()
    private var taskNumSubscription: Disposable? = null
    private var taskChangeSubscription: Disposable? = null
    /**
     * Only the total field of the state drives the view; per-task progress reports are ignored.
     */
    private val syncCallback = object : SyncConnection.Listener {
        /**
         * 同步状态改变的回调方法
         * 同步总状态：2 为结束，0 为运行中
         */
        override fun onStateChanged(syncState: SyncState) {
            val total = syncState.total
            when (total) {
                2 -> {
                    "TERMINATED.NOTICE".toLogcat("Logcat.d")
                    // Only the finished state reloads the view; onError below just hides the
                    // progress indicator without reloading.
                    mView.reload()
                    mView.hideProgress()
                }
                0 -> "RUNNING.NOTICE".toLogcat("Logcat.d")
                else -> Logger.warn("impossible")
            }

        }

        /**
         * 同步的回调方法
         */
        override fun onProgress(progresses: List<SyncProgress>) {
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            mView.hideProgress()
        }

    }

    fun subscribeTaskNumChangeEvent() {
        // Disposing the old subscription first keeps a single live TaskNumChangeEvent subscription
        // however often this is called; errors go to TaskNumChangeErrorConsumer.
        taskNumSubscription?.dispose()
        taskNumSubscription = RxBus.getInstance()
                .toObservable(TaskNumChangeEvent::class.java)
                .subscribe(
                        { taskNumChangeEvent -> mView.onTaskNumChanged(taskNumChangeEvent) },
                        TaskNumChangeErrorConsumer()
                )
    }

    fun syncProject(activity: Activity?, projectId: Long) {

        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
        } else {
            // A zero project id skips the sync and shows an empty list, without showing the
            // progress indicator.
            if (projectId != 0L) {
                val bundle = Bundle()
                // These keys feed SyncPlanFactory.createSchedulePlan; the user id comes from the
                // stored user preferences.
                bundle.putLong("PROJECT_ID", projectId)
                bundle.putLong("USER_ID", UserPreferences.getInstance().userId)
                val plan = SyncPlanFactory.createSchedulePlan(bundle)
                syncConnection.startSync(plan)
                mView.showProgress()
            } else {
                mView.showTasks(projectId, ArrayList())
            }
        }

    }

    fun startConnection(context: Context?, syncStatusReturn: (() -> Unit)?) {
        context?.also {

            syncConnection.connect(it, 6, syncCallback, syncStatusReturn)
        }

    }

    fun stopConnection(context: Context?) {
        context?.also {
            syncConnection.disconnect(it)
        }

    }

    /**
     * Ends both event subscriptions; called when the view is destroyed.
     */
    fun unsubscribe() {
        taskNumSubscription?.dispose()
        taskNumSubscription = null
        taskChangeSubscription?.dispose()
        taskChangeSubscription = null
    }

    fun loadTasksWithPath(projectId: Long, type: Int, taskIdList: List<NoticeTask>) {
        val temp: MutableList<ScheduleTask> = java.util.ArrayList()
        for (noticeTask in taskIdList) {
            // Ids that are not found for this project are skipped, so the shown list can be
            // shorter than taskIdList.
            val scheduleTask: ScheduleTask = ScheduleTaskQuery.findTaskById(projectId, noticeTask.task_id)
                    ?: continue
            // task_path is overwritten on the loaded object; the adapters then turn each "/" in it
            // into an arrow span.
            scheduleTask.task_path = buildTaskPath(projectId, scheduleTask)
            temp.add(scheduleTask)
        }
        // Orders the tasks by ascending plan_start_time. sortedWith is stable, so tasks with equal
        // start times keep their taskIdList order.
        mView.showTasks(projectId, ArrayList(temp.sortedWith(PlanStartTimeComparator())))
        mView.hideProgress()
    }

    /**
     * Recurses up the parent_task_id chain and puts each ancestor's name in front, root first: a
     * task "Pour" under "Floor 2" under "Build" gives "Build / Floor 2 / Pour". A parent_task_id
     * of 0 ends the chain, and a parent missing from the query ends the path at the last task
     * found.
     */
    private fun buildTaskPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        if (task.parent_task_id != 0L) {
            val parentTask: ScheduleTask = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
                    ?: return path
            path = buildTaskPath(projectId, parentTask).toString() + " / " + path
        }
        return path
    }

    fun subscribeTaskChangeEvent() {
        // Uses the same dispose-then-subscribe steps as subscribeTaskNumChangeEvent, here for
        // TaskChangeEvent.
        taskChangeSubscription?.dispose()
        taskChangeSubscription = RxBus.getInstance()
                .toObservable(TaskChangeEvent::class.java)
                .subscribe(
                        { taskChangeEvent -> mView.onTaskChanged(taskChangeEvent) },
                        TaskChangeErrorConsumer()
                )
    }
}
