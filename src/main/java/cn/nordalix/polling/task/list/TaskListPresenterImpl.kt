/*
 * Presenter for the task picker. syncAll and syncTask fetch several lists in parallel, store them
 * inside the zip function on io threads, and report back to the view on the main thread. Their
 * failures go to ErrorHandler, whose retry calls the same method again. loadTasks keeps the
 * group's filtered tasks in tasks, which searchTasks then narrows. onEvent clears the view so that
 * late results are ignored.
 */
package cn.nordalix.polling.task.list

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.role.TaskRoleService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.biz.sync.api.PollingHttpService

import com.alibaba.android.arouter.launcher.ARouter

import common.ui.dialog.listener.ConfirmDialogListener

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import lib.text.spell.core.SpellConverter

/**
 * view becomes null after onEvent, and every call uses ?. so late results are dropped.
 */
class TaskListPresenterImpl(private val context: Context, private var view: TaskListView?) : TaskListPresenter {

    /**
     * All four services are resolved through ARouter once, at construction.
     */
    private val taskService = ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val taskRoleService = ARouter.getInstance().navigation(TaskRoleService::class.java)
    private val taskTopCategoryService = ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
    private val userService = ARouter.getInstance().navigation(UserService::class.java)

    /**
     * This starts empty, so searchTasks shows nothing until loadTasks has filled it.
     */
    private var tasks: List<PollingTask> = arrayListOf()

    override fun getTaskGroup(taskGroupId: Long): PollingTaskGroup? {
        return taskService.getTaskGroup(taskGroupId)
    }

    override fun getTaskGroups(): List<PollingTaskGroup> {
        return taskService.getAllTaskGroups()
    }

    override fun syncAll() {
        view?.showLoading()
        // The user id is read on each call, so a retry through ErrorHandler reads it again.
        val userId = UserPreferences.getInstance().userId
        // Both lists must arrive before either is stored; groups are stored before tasks.
        Single.zip(PollingHttpService.getInstance().fetchTaskGroups(userId, Schedulers.io()),
                PollingHttpService.getInstance().fetchTasks(userId, Schedulers.io()),
                { taskGroups: List<PollingTaskGroup>, taskList: List<PollingTask> ->
                    taskService.saveTaskGroups(taskGroups)
                    // Storing happens inside the zip function, only after both fetches succeed; if
                    // either fails, nothing is stored and the error path runs.
                    taskService.saveTasks(taskList)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideLoading()
                    // The groups are read back from storage rather than taken from the response.
                    view?.showTaskGroups(getTaskGroups())
                }, ErrorHandler { syncAll() })
    }

    override fun loadTasks(taskGroupId: Long, finished: Boolean) {
        val groupTasks = taskService.getTasksByGroup(taskGroupId)
        // For example, with states [2, 1, 2], finished=false keeps the one state-1 task, and
        // finished=true keeps the two state-2 tasks.
        tasks = groupTasks.filter { (it.state == 2) == finished }
        // This is true only when showing unfinished tasks and the group has at least one state-2
        // task; finished=true always sends false.
        view?.setHasOngoingTask(!finished && groupTasks.any { it.state == 2 })
        view?.showTasks(tasks)
    }

    override fun searchTasks(keyword: String) {
        // An empty keyword restores the full loaded list.
        if (TextUtils.isEmpty(keyword)) {
            view?.showTasks(tasks)
            return
        }
        view?.showTasks(tasks.filter {
            val name = it.name ?: ""
            // Only the task side is upper-cased. A name "Roof" becomes "ROOF" and matches the
            // keyword "ROO" but not "roo". A null name becomes empty and matches no non-empty
            // keyword.
            name.toUpperCase().contains(keyword) || SpellConverter.toSpell(name, "").toUpperCase().contains(keyword)
        })
    }

    override fun syncTask(task: PollingTask) {
        view?.showLoading()
        val taskId = task.id
        val http = PollingHttpService.getInstance()
        // The three fetches run in parallel on io, and the zip function runs once all three have
        // succeeded.
        Single.zip(http.fetchTaskRoles(taskId, Schedulers.io()),
                http.fetchUsersInTask(taskId, Schedulers.io()),
                http.fetchTopCategories(taskId, Schedulers.io()),
                { roles, users, topCategories ->
                    taskRoleService.replaceTaskRoles(taskId, roles)
                    userService.saveUsers(users)
                    // Roles and top categories are replaced per task id, while users go through
                    // saveUsers.
                    taskTopCategoryService.replaceTaskTopCategories(taskId, topCategories)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.hideLoading()
                    // The id captured before the request is passed on.
                    view?.onTaskSynced(taskId)
                }, ErrorHandler { syncTask(task) })
    }

    override fun onEvent() {
        // From here on, every view?. call does nothing, including the error dialog, which returns
        // early in ErrorHandler.
        view = null
    }

    /**
     * Shows the error with a retry; confirming runs the request again.
     */
    private inner class ErrorHandler(private val retry: () -> Unit) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            // If view is null, the Elvis returns, so no dialog appears after onEvent.
            view?.hideLoading() ?: return
            val exception = BizExceptionHelper.toBizException(throwable, "Polling")
            // The presenter must have been built with an Activity context; any other Context fails
            // this cast.
            BizExceptionHelper.showExceptionDialog(context as Activity, exception, object : ConfirmDialogListener {
                override fun onCancel(dialog: DialogInterface) {
                    dialog.dismiss()
                }

                override fun onConfirm(dialog: DialogInterface) {
                    // retry calls syncAll or syncTask again, which shows loading again before the
                    // dialog closes.
                    retry()
                    dialog.dismiss()
                }
            })
        }
    }
}
