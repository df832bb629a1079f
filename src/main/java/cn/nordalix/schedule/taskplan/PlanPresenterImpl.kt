/*
 * Loads a project's tasks on a background thread, marks which ones have children, and delivers
 * them to PlanView on the UI thread while a loader is shown. It also forwards work-day change
 * events from RxBus to the view between subscribe and unsubscribe.
 */
package cn.nordalix.schedule.taskplan

import android.app.Activity
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.schedule.entity.ProjectPlanTask
import cn.nordalix.schedule.entity.rxbus.WorkDayChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PlanPresenterImpl(val activity: Activity?, private val view: PlanView) : PlanPresenter {

    private var disposable: Disposable? = null

    /**
     * Filled on the UI thread from the latest loadTasks result and then passed as-is to showTasks.
     */
    private val tasks = ArrayList<ProjectPlanTask>()

    /**
     * Each loadTasks call increments this, and a result is shown only if no newer load has begun.
     * For example, if loads 1 and 2 overlap, result 1 sees 1 != 2 and is dropped.
     */
    private var loadGeneration = 0

    init {
        view.onResult(this)
    }

    override fun loadTasks(projectId: Long) {
        tasks.clear()
        view.showLoading()
        val generation = ++loadGeneration

        Thread(Runnable {
            val loaded = ArrayList<ProjectPlanTask>()

            val tasksAll = ScheduleTaskQuery.findTasksByProject(projectId)
            // A null query result leaves the list empty, so an empty list is shown.
            tasksAll?.forEach { task ->
                val haveChildren = tasksAll.any { t -> t.parent_task_id == task.task_id }
                val tPlan = ProjectPlanTask(haveChildren, task)
                loaded.add(tPlan)
            }
            activity?.runOnUiThread {
                if (generation != loadGeneration) return@runOnUiThread
                tasks.addAll(loaded)
                view.hideLoading()
                view.showTasks(tasks)
            }
        }).start()
    }

    override fun subscribe() {
        disposable = RxBus.getInstance()
                .toObservable(WorkDayChangeEvent::class.java)
                .subscribe(Consumer { event -> view.onWorkDayChanged(event) },
                        Consumer<Throwable> { e -> e.printStackTrace() })
    }

    override fun unsubscribe() {
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

}
