/*
 * Gives a task-list screen its task data and sync actions: local task queries, an online pull that
 * saves results locally, auto-sync scheduling, role lookup and an update check. Task lists from
 * loadProjectTasks or pullTaskListOnline pass through filterValidTasks, which drops out-of-date
 * tasks before buildSyncPlan or checkTaskUpdates use them. initAutoSync builds a silent plan from
 * the project's tasks and hands it to a SyncConnection, in one case only after a dialog closes.
 * The user id and the current module app name are read from the preference singletons on each call
 * rather than held in the view model.
 */
package cn.nordalix.house.biz.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncFinishedTimeRecorder
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.issue.IssueSyncService
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.category.TaskTypeMapper
import cn.nordalix.house.domain.condition.TaskFilterCondition
import cn.nordalix.house.issue.util.isOutOfDate
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.house.ui.fragment.SetDownloadPassAuditPhotoDialogFragment
import cn.nordalix.util.common.ListUtils
import common.base.constant.BizConstant
import common.base.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.Collections
import kotlin.concurrent.thread

/**
 * Services are looked up through ARouter once, when the view model is constructed, and are shared
 * by every method and by the inner update checker.
 */
class TaskListViewModel(application: Application) : AndroidViewModel(application) {

    // 接口调用
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    // 服务调用
    private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    private val httpPortService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)

    /**
     * The returned IssueSyncService is not kept; only the navigation call itself runs here.
     */
    init {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSyncService::class.java)
    }

    // 指定项目中的任务
    fun loadProjectTasks(projectId: Long): List<HouseTask> {
        // The condition limits results to this one project and to the category ids TaskTypeMapper
        // currently returns, so tasks of other types in the project are left out.
        return taskService.queryTasks(TaskFilterCondition().apply {
            projectIds = listOf(projectId)
            categoryClsList = TaskTypeMapper.getCurrentTypeIds()
        })
    }

    fun getCurrentTeamId(): Long {
        // Returns BizConstant.LONG_INVALID_NUMBER instead of null when there is no current team,
        // so callers compare against that constant.
        return teamService.currentTeam?.id ?: BizConstant.LONG_INVALID_NUMBER
    }

    fun filterValidTasks(allTasks: List<HouseTask>): List<HouseTask> {
        // Empty input returns the immutable shared empty list, so callers must not add to the
        // result; otherwise filter builds a new list.
        if (allTasks.isEmpty()) return Collections.emptyList()
        return allTasks.filter {
            !it.isOutOfDate()
        }
    }

    // region 同步的
    fun getTaskById(taskId: Long): HouseTask? {
        return taskService.getTaskById(taskId)
    }

    /**
     * The pull runs on the io scheduler and results arrive on the main thread; tasks are saved
     * before the callback so a callback reading the local store sees them. On error the callback
     * still runs, with an empty list, so callers get the same result as for no tasks.
     */
    fun pullTaskListOnline(callback: (taskList: List<HouseTask>) -> Unit) {
        HouseSyncApi.getInstance()
            .pullTasks(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tasks ->
                taskService.saveTasks(tasks)
                callback.invoke(tasks)
                // The deletion runs on a plain background thread after the callback, with the
                // current user id as its argument, and nothing waits for it to finish.
                thread {
                    taskService.deleteTask(UserPreferences.getInstance().userId)
                }
            }, {
                callback.invoke(arrayListOf())
                it.printStackTrace()
            })
    }

    /**
     * Nothing is scheduled when the task list is empty or auto-sync is disabled. With searchBar
     * set, a zero wait and the plan not running, the dialog is shown first and scheduling happens
     * in its callback; otherwise the plan is scheduled at once with the computed delay.
     */
    fun initAutoSync(
        fragmentManager: androidx.fragment.app.FragmentManager?,
        syncConnection: SyncConnection,
        groupId: Long,
        projectTasks: List<HouseTask>,
        searchBar: Boolean
    ) {
        // 获取相关任务
        if (projectTasks.isEmpty()) return
        // The project id is taken from the first task only, and every plan built here is marked
        // silent.
        val getAutoSyncPlan: () -> SyncPlan = {
            buildSyncPlan(projectTasks.first().project_id, groupId, filterValidTasks(projectTasks)).apply { isSilent = true }
        }
        val plan = getAutoSyncPlan()
        if (SyncPreferences.getInstance().isAutoSyncEnabled) {
            val autoSyncTime = SyncPreferences.getInstance().getDefaultSyncLimit(
                SyncPreferences.getInstance().userCurrModuleAppName)
            // The remaining wait for this plan is computed against the module's sync limit; only a
            // result of 0 can lead to the dialog branch below.
            val delay = SyncFinishedTimeRecorder.getRemainingWait(
                plan, autoSyncTime.toLong()
            )
            // isRunning may return null, and comparing with != true treats null the same as not
            // running.
            if (searchBar && delay == 0L && syncConnection.isRunning(plan.planId) != true) {
                SetDownloadPassAuditPhotoDialogFragment.show(fragmentManager) {
                    // The plan is rebuilt inside the dialog callback, so the SyncPreferences values
                    // read in buildSyncPlan are taken after the dialog closes, not before it
                    // opened.
                    syncConnection.schedulePlan(
                        getAutoSyncPlan(),
                        0,
                        delay,
                        autoSyncTime.toLong()
                    )
                }
            } else {
                syncConnection.schedulePlan(plan, 0, delay, autoSyncTime.toLong())
            }
        }
    }

    /**
     * Packs project, team, user, the tasks' non-null category values and the three photo-download
     * flags of the current module into a Bundle, then lets SyncPlanFactory build the plan from it.
     */
    fun buildSyncPlan(projectId: Long, teamId: Long, tasks: List<HouseTask>): SyncPlan {
        // 整理任务类型
        val categoryClsList = tasks.asSequence()
            .map { it.category_cls }
            .filterNotNull()
            .toList()
        // Copied into an ArrayList because Bundle.putIntegerArrayList takes that type; duplicates
        // are kept, e.g. three tasks of category 2 give [2, 2, 2].
        val categoryClsArrayList = ArrayList<Int>()
        categoryClsArrayList.addAll(categoryClsList)

        // 图片下载的设置
        val downloadPhotoSetting = SyncPreferences.getInstance().isCombineDownloadPhoto(
            SyncPreferences.getInstance().userCurrModuleAppName)
        val downloadBeforeThreeMonthSetting = SyncPreferences.getInstance()
            .getCombineDownloadBeforeThreeMonthPhoto(SyncPreferences.getInstance().userCurrModuleAppName)
        val downloadPassAuditPhotoSetting = SyncPreferences.getInstance()
            .getCombineDownloadPassAuditPhoto(SyncPreferences.getInstance().userCurrModuleAppName)


        val options = Bundle().apply {
            putLong("PROJECT_ID", projectId)
            putLong("TEAM_ID", teamId)
            putLong("USER_ID", UserPreferences.getInstance().userId)
            putIntegerArrayList("CATEGORY_CLSES", categoryClsArrayList)
            putBoolean("DOWNLOAD_PHOTO_SETTING", downloadPhotoSetting)
            putBoolean("DOWNLOAD_BEFORE_THREE_MONTH_SETTING",
                downloadBeforeThreeMonthSetting)
            putBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING",
                downloadPassAuditPhotoSetting)
            // The module name is stored only when non-empty, so readers of the bundle must handle
            // a missing MODULE_APP_NAME.
            if (!TextUtils.isEmpty(SyncPreferences.getInstance().userCurrModuleAppName)) {
                putString("MODULE_APP_NAME",
                    SyncPreferences.getInstance().userCurrModuleAppName)
            }
        }
        return SyncPlanFactory.createHousePlan(tasks, options).apply {
            // The tag joins module name and project id with an underscore, e.g. module "house" and
            // project 42 give "house_42".
            tag = SyncPreferences.getInstance().userCurrModuleAppName + "_" + projectId.toString()
        }
    }
    // endregion 同步的

    // region 角色的
    // 获取用户在任务中的所有角色类型
    fun getTaskRoleTypes(taskId: Long): ArrayList<Int> {
        // Roles are looked up for the user id read at call time, not one captured earlier.
        return TaskRoleHelper.getInstance().getRoleTypes(UserPreferences.getInstance().userId,
            taskId)
    }
    // endregion 角色的

    // region 更新检查的
    fun checkTaskUpdates(allTasks: List<HouseTask>, callback: () -> Unit) {
        val filterValidTasks = filterValidTasks(allTasks)
        val taskIdList = filterValidTasks.map { it.task_id }
        // When no valid task remains, no check runs and the callback is never invoked.
        if (taskIdList.isEmpty()) return
        Observable.create(TaskUpdateChecker(taskIdList))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ needUpdateTaskIds ->
                if (!ListUtils.isEmpty(needUpdateTaskIds)) {
                    // The callback fires only when at least one task needs updating, after those
                    // ids are flagged in the local store.
                    taskService.updateNeedUpdate(needUpdateTaskIds.toMutableList(), true)
                    callback.invoke()
                }
            }, ThrowableLogger)
    }

    /**
     * Shared error handler that only prints the stack trace; the callback is not invoked on
     * failure.
     */
    private object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Inner class so it can reach the view model's taskService and httpPortService; subscribeOn
     * above runs it on the io scheduler.
     */
    inner class TaskUpdateChecker(private val mTaskIdList: List<Long>) :
        ObservableOnSubscribe<List<Long>> {
        override fun subscribe(emitter: ObservableEmitter<List<Long>>) {
            Logger.log("检查task更新情况：" + mTaskIdList.toString())
            val needUpdateTaskIdList = ArrayList<Long>()
            for (taskId in mTaskIdList) {
                // Ids whose task is missing locally are skipped.
                val task = taskService.getTaskById(taskId) ?: continue
                // Local last-sync time is in milliseconds and is cut to whole seconds by integer
                // division, e.g. 5999 ms gives 5; a null time becomes 0.
                val lastSyncSecond = if (task.last_sync_time != null) task.last_sync_time!! / 1000 else 0L
                val updatedSecondHouse06 =
                    httpPortService.getUpdatedSecond("House06", taskId.toString())
                val updatedSecondHouse06ForOrphan =
                    httpPortService.getUpdatedSecond("House06", taskId.toString())
                val serverTimeSecond = ServerTimeHelper.getServerTimeMillis() / 1000L

                val updatedSecondHouse08 =
                    httpPortService.getUpdatedSecond("House08", taskId.toString())

                // Ids are added from this pull's subscriber, so an id lands in the emitted list
                // only if that subscriber has run before onNext below; a failed pull prints its
                // stack trace and leaves the id out.
                HouseSyncApi.getInstance().pullTaskUpdate(taskId,
                    lastSyncSecond,
                    updatedSecondHouse06,
                    updatedSecondHouse06ForOrphan,
                    serverTimeSecond,
                    updatedSecondHouse08)
                    .subscribe({ data ->
                        // 任一部分有更新的任务需要重新同步
                        if (data.task > 0 || data.issue > 0 || data.issue_log > 0 ||
                            data.task_members > 0 || data.issue_members > 0) {
                            needUpdateTaskIdList.add(taskId)
                        }
                    }, { throwable ->
                        throwable.printStackTrace()
                    })
            }
            // Exactly one list is emitted, possibly empty, followed by completion.
            emitter.onNext(needUpdateTaskIdList)
            emitter.onComplete()
        }
    }
    // endregion 更新检查的
}
