/*
 * Drives a RoutingTaskView: bindLifecycle fetches task groups and tasks together, replaces the
 * local store with them and shows the stored groups. loadTasks keeps one group's tasks in memory,
 * and search filters that list by raw name or a cached converted name. On a failed load, an error
 * dialog offers a retry that reruns the whole load. After onEvent clears the view, pending
 * callbacks skip their UI updates through the null-safe calls.
 */
package cn.nordalix.routing.task.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.LongSparseArray

import androidx.lifecycle.LifecycleOwner

import android.text.TextUtils
import common.ui.dialog.listener.ConfirmDialogListener
import framework.service.core.api.locator.ServiceLocator

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup
import cn.nordalix.routing.biz.service.role.TaskRoleService
import cn.nordalix.routing.biz.service.task.RoutingTaskService
import cn.nordalix.routing.biz.sync.api.RoutingHttpService

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import lib.text.spell.core.SpellConverter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class RoutingTaskPresenterImpl(private val mContext: Context, private var view: RoutingTaskView?) : RoutingTaskPresenter {

    private val taskService = ServiceLocator.getInstance().getService<RoutingTaskService>(RoutingTaskService::class.java)

    /**
     * Holds only the tasks from the last loadTasks call, so search finds nothing until a group has
     * been loaded.
     */
    private var tasks: List<RoutingTask> = arrayListOf()

    // Converted task names keyed by task id, matched against the search text
    private val taskNameCache = LongSparseArray<String>()

    init {
        val taskRoleService = ServiceLocator.getInstance().getService<TaskRoleService>(TaskRoleService::class.java)
    }

    override fun getTaskGroup(taskGroupId: Long): RoutingTaskGroup? {
        return this.taskService.getRoutingTaskGroup(taskGroupId)
    }

    override fun getTaskGroups(): List<RoutingTaskGroup> {
        return this.taskService.listRoutingTaskGroups()
    }

    @SuppressLint("CheckResult")
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        this.view?.showLoading()
        // zip emits only once both fetches succeed, so the store is replaced only when both lists
        // arrived; if either fails, LoadErrorHandler runs and neither list is written.
        val single = Single.zip(
            RoutingHttpService.getInstance().fetchTaskGroups(Schedulers.io()),
            RoutingHttpService.getInstance().fetchTasks(Schedulers.io()), object : BiFunction<List<RoutingTaskGroup>, List<RoutingTask>, Any> {
                override fun apply(taskGroups: List<RoutingTaskGroup>, tasks: List<RoutingTask>): Any {
                    taskService.replaceRoutingTaskGroups(taskGroups)
                    taskService.replaceRoutingTasks(tasks)
                    return Unit
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Ties the subscription to lifecycleOwner, so it is disposed on the matching lifecycle
        // event and no view callback runs after that.
        single.bindToLifecycle(lifecycleOwner)
            .doFinally(Action {
                this.view?.hideLoading()
            })
            .subscribe(Consumer {
                // Reads the groups back from the local store that was just replaced, not from the
                // fetched list.
                this.view?.showTaskGroups(this.getTaskGroups())
            }, LoadErrorHandler(lifecycleOwner))
    }

    override fun search(queryText: String) {
        if (TextUtils.isEmpty(queryText)) {
            this.view?.showTasks(this.tasks)
        } else {
            for (task in this.tasks) {
                // Converts each name only once; entries persist across loadTasks calls, so a task
                // id seen earlier reuses its old conversion.
                if (this.taskNameCache[task.id] == null) {
                    val nameSpell = SpellConverter.toSpell(task.name, "")
                    this.taskNameCache.put(task.id, nameSpell)
                }
            }

            val result: MutableList<RoutingTask> = arrayListOf()
            for (task in this.tasks) {
                val nameSpell = this.taskNameCache[task.id]
                // Case-sensitive substring match on either form; the first loop put an entry for
                // every task id in tasks before this lookup.
                if (task.name.contains(queryText) || nameSpell!!.contains(queryText)) {
                    result.add(task)
                }
            }
            this.view?.showTasks(result)
        }
    }

    override fun loadTasks(taskGroupId: Long) {
        this.tasks = this.taskService.listRoutingTasksByGroup(taskGroupId)
        this.view?.showTasks(this.tasks)
    }

    override fun onEvent() {
        // Later callbacks, including those of a running load, then skip every view update.
        this.view = null
    }

    private inner class LoadErrorHandler(private val lifecycleOwner: LifecycleOwner) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            val exception = BizExceptionHelper.toBizException(throwable, "Routing2")
            // Casts the stored context, so this presenter must be built with an Activity context.
            BizExceptionHelper.showExceptionDialog(mContext as Activity, exception, DialogCallback())
        }

        private inner class DialogCallback : ConfirmDialogListener {

            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // Retries the full load, showing the loading indicator again; cancelling only
                // dismisses the dialog and leaves the screen without a retry.
                bindLifecycle(lifecycleOwner)
                dialog.dismiss()
            }
        }
    }

}
