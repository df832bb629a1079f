/*
 * Syncs a project's schedule through SyncConnection and shows its plan tasks; it also sorts notice
 * tasks by plan times for a ScheduleListView. syncWithCallback passes syncCallback to connect.
 * syncProject then stores the project and starts a plan. When the state reports total 2,
 * syncCallback reads that stored project and loads its tasks from the ScheduleTaskService found
 * through ARouter. checkSyncState restores the loading indicator from the current state.
 * saveNoticeTasks does its lookups and sorting on a thread of its own.
 */
package cn.nordalix.schedule.notice.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.schedule.entity.NoticeTask
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.toLogcat
import cn.nordalix.schedule.workbench.service.ScheduleTaskService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.alibaba.android.arouter.launcher.ARouter
import common.base.util.log.Logger

class NoticePresenter(mView: ScheduleListView) {
    private val view: ScheduleListView = mView
    private val syncConnection: SyncConnection = SyncConnection()
    private val taskService: ScheduleTaskService = ARouter.getInstance().navigation(ScheduleTaskService::class.java)
    /**
     * Set by syncProject and read by syncCallback, so the callback shows tasks for the last
     * project passed in.
     */
    private var projectId: Long = 0L
    private val syncCallback: SyncConnection.Listener = object : SyncConnection.Listener {
        override fun onStateChanged(syncState: SyncState) {
            // Only total 2 updates the task list and ends loading. Total 0 only logs, and any
            // other value logs a warning.
            if (syncState.total == 2) {
                "TERMINATED.NOTICE".toLogcat("Logcat.d")
                view.showPlanTasks(projectId, taskService.getTasksByProjectId(projectId))
                view.hideLoading()
            } else if (syncState.total == 0) {
                "RUNNING.NOTICE".toLogcat("Logcat.d")
            } else {
                Logger.warn("impossible")
            }
        }

        override fun onProgress(progresses: List<SyncProgress>){}

        // Any sync error ends the loading indicator and leaves the list unchanged.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            view.hideLoading()
        }
    }

    fun checkSyncState() {
        val syncPlan = syncConnection.getSyncState(6)
        // A null state also hides loading.
        if (syncPlan != null && syncPlan.total == 0) {
            view.showLoading()
        } else {
            view.hideLoading()
        }
    }

    fun syncWithCallback(context: Context?, callback: (() -> Unit)?) {
        context?.apply {
            syncConnection.connect(this, 6, syncCallback, callback)
        }
    }

    fun cancelSync(context: Context?) {
        context?.apply {
            syncConnection.disconnect(this)
        }
    }

    /**
     * projectId is stored before the network check, so it changes even when no sync starts.
     */
    fun syncProject(context: Context?, projectId: Long) {
        this.projectId = projectId
        if (!NetworkUtil.isNetworkAvailable(context)) {
            AlertDialogs.showNoNetworkDialog(context)
            return
        }
        if (projectId != 0L) {
            // The plan receives PROJECT_ID and the current user's USER_ID. Loading is shown after
            // startSync and ended by syncCallback.
            val bundle = Bundle()
            bundle.putLong("PROJECT_ID", projectId)
            val loginInfo = UserPreferences.getInstance()
            bundle.putLong("USER_ID", loginInfo.userId)
            val syncPlan = SyncPlanFactory.createSchedulePlan(bundle)
            syncConnection.startSync(syncPlan)
            view.showLoading()
        } else {
            view.showPlanTasks(projectId, ArrayList())
        }
    }

    fun saveNoticeTasks(activity: Activity?, projectId: Long, type: Int, taskIdList: List<NoticeTask>) {
        val searchList = ArrayList<ScheduleTask>()
        // Lookups, sorting and the view calls all run on this new thread, not the main thread.
        // Notices whose task is not found are skipped.
        Thread(Runnable {
            taskIdList.forEach {
                val searchTask = ScheduleTaskQuery.findTaskById(projectId, it.task_id)
                searchTask?.apply {
                    searchList.add(this)
                }
            }
            // Types 4 and 5 both order by plan_start_time, and type 6 orders by plan_end_time; any
            // other type shows nothing. sortedWith is stable, so tasks with equal times keep their
            // lookup order.
            when(type){
                4 -> {
                    val tasks = searchList.sortedWith(PlanStartComparator())
                    view.showTasksByStartTime(projectId, ArrayList(tasks))
                }
                5 ->  {
                    val tasks = searchList.sortedWith(PlanStartSyncComparator())
                    view.showTasksBySortedStart(projectId, ArrayList(tasks))
                }
                6 ->  {
                    val tasks = searchList.sortedWith(PlanEndComparator())
                    view.showTasksByEndTime(projectId, ArrayList(tasks))
                }
            }
        }).start()

    }

    /**
     * compareValues orders a null time before any non-null one.
     */
    private class PlanStartComparator : Comparator<ScheduleTask> {
        override fun compare(o1: ScheduleTask, o2: ScheduleTask): Int {
            return compareValues(o1.plan_start_time, o2.plan_start_time)
        }
    }

    private class PlanStartSyncComparator : Comparator<ScheduleTask> {
        override fun compare(o1: ScheduleTask, o2: ScheduleTask): Int {
            return compareValues(o1.plan_start_time, o2.plan_start_time)
        }
    }

    private class PlanEndComparator : Comparator<ScheduleTask> {
        override fun compare(o1: ScheduleTask, o2: ScheduleTask): Int {
            return compareValues(o1.plan_end_time, o2.plan_end_time)
        }
    }
}
