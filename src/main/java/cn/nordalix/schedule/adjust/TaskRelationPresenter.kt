/*
 * Loads a project's overdue tasks for a TaskChangeView and adds detail to them. loadTasks queries
 * on a worker thread; loadRelatedTasks then gives each task a slash-separated path and an
 * effectList of successor tasks, built by loadEffectTasks from ScheduleTaskRelationService
 * relations, and posts the list back on the UI thread. subscribeTaskChange and
 * unsubscribeTaskChange pair up to forward RxBus TaskChangeEvents to the view.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.sync.SyncCompleteListener
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class TaskRelationPresenter(private val iView: TaskChangeView) {

    private val relationService: ScheduleTaskRelationService = ARouter.getInstance().navigation(ScheduleTaskRelationService::class.java)

    private var disposable: Disposable? = null

    fun startTaskSync(activity: Activity?, projectId: Long) {
        // A non-zero project defers to the activity if it implements SyncCompleteListener; a zero
        // project shows an empty overdue list.
        if (projectId != 0L) {
            (activity as? SyncCompleteListener)?.onSyncDone()
        } else {
            val delayTaskList = ArrayList<ScheduleTask>()
            iView.showDelayTasks(delayTaskList)
        }
    }

    /**
     * Recurses up parent_task_id, e.g. C under B under A gives "A / B / C"; it stops at a root or
     * at a parent that is not found.
     */
    private fun buildTaskPath(projectId: Long, task: ScheduleTask): String {
        var path = task.task_name
        if (task.parent_task_id != 0L) {
            val pTask = ScheduleTaskQuery.findTaskById(projectId, task.parent_task_id)
            if (pTask != null) {
                path = "${buildTaskPath(projectId, pTask)} / $path"
            }
        }

        return path
    }

    fun loadTasks(activity: Activity?, projectId: Long) {
        iView.refreshTasks()
        Thread {
            val delayTaskList = ScheduleTaskQuery.findOverdueTasks(projectId)

            // A null activity drops the result; a null query result becomes an empty list.
            activity?.runOnUiThread {
                iView.showDelayTasks(delayTaskList ?: arrayListOf())
                iView.hideTasks()
            }
        }.start()
    }

    fun loadRelatedTasks(activity: Activity?, type: Int, projectId: Long, delayTaskList: List<ScheduleTask>) {
        Thread {
            // Tasks are changed in place off the UI thread, so the caller's objects gain paths and
            // effect lists.
            delayTaskList.forEach {
                // 设置任务路径

                it.task_path = buildTaskPath(projectId, it)
                loadEffectTasks(projectId, it)
            }

            activity?.runOnUiThread {
                iView.showTasks(type, delayTaskList.toMutableList())
            }
        }.start()
    }

    /**
     * Runs on the caller's thread and replaces effectList; relations whose task is not found are
     * skipped, and each found task takes the relation type and offset.
     */
    fun loadEffectTasks(projectId: Long, preTask: ScheduleTask) {
        val relations = relationService.getNextRelations(projectId, preTask.task_id)

        val effectTasks = arrayListOf<ScheduleTask>()
        relations.forEach { relation ->
            ScheduleTaskQuery.findTaskById(projectId, relation.task_id)?.let {
                it.relation = relation.relation
                it.offset = relation.offset

                // 设置任务路径
                it.task_path = buildTaskPath(projectId, it)

                effectTasks.add(it)
            }
        }
        preTask.effectList = effectTasks
    }

    fun unsubscribeTaskChange() {
        // Does nothing when there is no subscription or it is already disposed.
        if (disposable == null || disposable!!.isDisposed) return

        disposable?.dispose()
    }

    fun subscribeTaskChange() {
        disposable = RxBus.getInstance()
                .toObservable(TaskChangeEvent::class.java)
                .subscribe(Consumer { event: TaskChangeEvent ->
                    iView.onTaskChanged(event)
                }, Consumer<Throwable> { e ->
                    e.printStackTrace()
                })
    }
}
