/*
 * A view model that loads, splits, refreshes and syncs building tasks for a task list screen. It
 * gets TeamService and BuildingTaskService from ARouter when it is built, and sends local queries
 * and the out-of-date checks through BuildingTaskService. Network and check work runs through
 * RxJava on the io scheduler, delivers results on the main thread, and is bound to a
 * LifecycleOwner so it ends with that owner. startSync builds a SyncPlan from BuildingSyncState,
 * stores it back there, and hands it to the SyncConnection only when auto sync is on.
 */
package cn.nordalix.building.biz.vm

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncFinishedTimeRecorder
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.building.biz.helper.UpdateSetting
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.settings.BuildingSyncSettings
import cn.nordalix.building.sync.taskcheck.TaskSyncChecker
import cn.nordalix.building.sync.BuildingSyncState
import cn.nordalix.util.common.ListUtils
import common.base.constant.BizConstant
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class TaskListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both services are looked up once, at construction, and reused by every method below.
     */
    private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    //依赖： BuildingTaskService
    private val buildingTaskService: BuildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(BuildingTaskService::class.java)

    /**
     * Drops out-of-date tasks, runs TaskSyncChecker over the remaining ids off the main thread,
     * then flags the ids it returns as needing update and calls back. The callback does not run
     * when no ids remain, when the checker returns none, or on error, since ThrowableLogger only
     * prints.
     */
    fun updateTasksIfNeeded(lifecycleOwner: LifecycleOwner, allTasks: List<BuildingTask>, callback: () -> Unit) {
        val validTasks = filterOutForbidden(allTasks)
        val ids = ArrayList<Long>(validTasks.size)
        for (validTask in validTasks) {
            ids.add(validTask.task_id)
        }
        // Returns before any Rx work, so a caller must not rely on the callback to end a waiting
        // state here.
        if (ids.isEmpty()) {
            return
        }

        val observable = Observable.create(TaskSyncChecker(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // bindToLifecycle disposes the subscription when the owner's lifecycle ends, so callback
        // never fires for a finished screen.
        observable.bindToLifecycle(lifecycleOwner)
                .subscribe({ needUpdateTaskIds ->
                    if (!ListUtils.isEmpty(needUpdateTaskIds)) {
                        buildingTaskService.setNeedUpdate(needUpdateTaskIds, true)
                        callback()
                    }
                }, ThrowableLogger)
    }

    /**
     * The callback runs on success and also on failure, through ErrorCallbackConsumer, so the
     * caller hears back either way.
     */
    fun pullTaskListOnline(lifecycleOwner: LifecycleOwner, callback: () -> Unit) {
        // first() throws NoSuchElementException if there are no current task type ids; only the
        // first type is fetched.
        val taskTypeId = TaskTypeHelper.getCurrentTaskTypeIds().first()
        val single = BuildingHttpService.getInstance()
                .getTasks(taskTypeId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        single.bindToLifecycle(lifecycleOwner)
                .subscribe({ tasks ->
                    buildingTaskService.saveTasks(tasks)
                    // Runs after the save but before the cleanup thread, so a reload inside
                    // callback can still see tasks that are about to be deleted.
                    callback()

                    // A plain thread, not bound to the lifecycle owner, so the delete finishes
                    // even if the screen goes away.
                    thread {
                        val userId = UserPreferences.getInstance().userId
                        buildingTaskService.deleteDeletedTasks(userId)
                    }
                }, ErrorCallbackConsumer(callback))
    }

    fun startSync(context: Context, syncConnection: SyncConnection) {
        // The value from getCurrentTaskId is passed on as buildSyncPlan's taskId and stored under
        // "TEAM_ID".
        val teamId = BuildingSyncState.getCurrentTaskId()
        val projectId = BuildingSyncState.getCurrentProjectId()

        //1. 创建同步计划
        val syncPlan = buildSyncPlan(context, projectId, teamId, BuildingSyncState.buildingTasks)
        syncPlan.setSilent(true)
        // Stored before the auto-sync check, so BuildingSyncState holds the new plan even when
        // nothing gets scheduled.
        BuildingSyncState.syncPlan = syncPlan

        val application = getApplication<Application>()
        val inCombineApp = CombineAppHelper.isInCombineApp(application)
        val userSettings = SyncPreferences.getInstance()
        val isAutoSyncEnabled = userSettings.isAutoSyncEnabled

        // With auto sync off, the plan is built and stored but never scheduled.
        if (isAutoSyncEnabled) {
            val minInterval: Long
            if (inCombineApp) {
                val syncPreferences = SyncPreferences.getInstance()
                minInterval = syncPreferences.getDefaultSyncLimit(syncPreferences.getUserCurrModuleAppName()).toLong()
            } else {
                minInterval = BuildingSyncSettings.getSyncIntervalSecond().toLong()
            }
            // The remaining wait comes from SyncFinishedTimeRecorder for this plan and
            // minInterval; it becomes the first delay, and minInterval becomes the repeat period.
            val initialDelay = SyncFinishedTimeRecorder.getRemainingWait(syncPlan, minInterval)
            syncConnection.schedulePlan(syncPlan, 0, initialDelay, minInterval)
        }
    }

    /**
     * Collects the non-null category_cls values and takes the photo settings from SyncPreferences,
     * keyed by module app name, inside a combine app, or else from BuildingSyncSettings and the
     * per-project UpdateSetting. It packs them into a Bundle for SyncPlanFactory and tags the plan
     * "<module app name>_<projectId>"; for example module "abc" with project 12 gives "abc_12".
     */
    fun buildSyncPlan(context: Context, projectId: Long,
                      taskId: Long, buildingTasks: List<BuildingTask>): SyncPlan {
        val categoryClsList = buildingTasks.asSequence()
                .map{it.category_cls}
                .filterNotNull()
                .toList()
        // Bundle.putIntegerArrayList needs an ArrayList, so the list is copied into one.
        val categoryClsArrayList = ArrayList<Int>()
        categoryClsArrayList.addAll(categoryClsList)
        val application = getApplication<Application>()
        val downloadCommonIssuePhoto: Boolean
        val downloadPassAuditPhotoSetting: Boolean?
        val inCombineApp = CombineAppHelper.isInCombineApp(application)
        if (inCombineApp) {
            val syncPreferences = SyncPreferences.getInstance()
            val moduleAppName = syncPreferences.getUserCurrModuleAppName()
            downloadCommonIssuePhoto = syncPreferences.isCombineDownloadPhoto(moduleAppName)
            downloadPassAuditPhotoSetting = syncPreferences.getCombineDownloadPassAuditPhoto(moduleAppName)
        } else {
            downloadCommonIssuePhoto = BuildingSyncSettings.isDownloadIssuePhoto()
            val updateSetting = UpdateSetting()
            downloadPassAuditPhotoSetting = updateSetting.isDownloadPassAuditIssuePhoto(projectId)
        }
        val extras = Bundle()
        extras.putLong("PROJECT_ID", projectId)
        extras.putLong("TEAM_ID", taskId)
        extras.putIntegerArrayList("CATEGORY_CLSES", categoryClsArrayList)
        extras.putBoolean("DOWNLOAD_PHOTO_SETTING", downloadCommonIssuePhoto)
        // The key is left out when the setting is null, so readers can tell "unset" from false.
        if (null != downloadPassAuditPhotoSetting) {
            extras.putBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING", downloadPassAuditPhotoSetting)
        }

        // This check uses the passed context, while the one above used the application. In a
        // combine app with an empty module name, "MODULE_APP_NAME" is left out.
        if (CombineAppHelper.isInCombineApp(context)) {
            val syncPreferences = SyncPreferences.getInstance()
            if (!TextUtils.isEmpty(syncPreferences.getUserCurrModuleAppName())) {
                extras.putString("MODULE_APP_NAME", syncPreferences.getUserCurrModuleAppName())
            }
        } else {
            extras.putString("MODULE_APP_NAME", "gcgl")
        }

        val plan = SyncPlanFactory.createBuildingPlan(buildingTasks, extras)
        val syncPreferences = SyncPreferences.getInstance()
        plan.setTag(syncPreferences.getUserCurrModuleAppName() + "_" + projectId)
        return plan
    }

    /**
     * Returns the project's tasks not forbidden by the user, limited to the current task types.
     */
    fun loadTasksByProject(projectId: Long): List<BuildingTask> {
        val daoSession = DbManager.getInstance().daoSession
        // detachAll clears greenDAO's cached entities, so the query returns rows freshly read from
        // the database instead of earlier instances.
        daoSession.buildingTaskDao.detachAll()
        val condition = TaskFilterCondition()
        condition.forbiddenByUser = false
        condition.setProjectId(projectId)
        condition.categoryClsList = TaskTypeHelper.getCurrentTaskTypeIds()

        return buildingTaskService.queryTasks(condition)
    }

    fun getTeamId(): Long {
        val team = teamService.currentTeam
        // Gives LONG_INVALID_NUMBER when there is no current team.
        return team?.id ?: BizConstant.LONG_INVALID_NUMBER
    }

    fun getTaskById(taskId: Long): BuildingTask? {
        return buildingTaskService.getTask(taskId)
    }

    /**
     * Keeps the tasks that are not out of date, in input order; filterForbidden keeps the rest, so
     * the two split any input between them.
     */
    fun filterOutForbidden(allTasks: List<BuildingTask>): List<BuildingTask> {
        if (allTasks.isEmpty()) {
            return emptyList()
        }

        val valid = ArrayList<BuildingTask>()
        for (task in allTasks) {
            if (!isForbidden(task)) {
                valid.add(task)
            }
        }
        return valid
    }

    fun filterForbidden(allTasks: List<BuildingTask>): List<BuildingTask> {
        if (allTasks.isEmpty()) {
            return emptyList()
        }

        val valid = ArrayList<BuildingTask>()
        for (task in allTasks) {
            if (isForbidden(task)) {
                valid.add(task)
            }
        }
        return valid
    }

    /**
     * "Forbidden" here means out of date according to BuildingTaskService, which is separate from
     * the forbiddenByUser filter used in loadTasksByProject.
     */
    fun isForbidden(task: BuildingTask): Boolean {
        return buildingTaskService.isOutOfDate(task)
    }

    /**
     * Only prints the stack trace, so the caller's callback is not run on error.
     */
    internal object ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Calls the callback before printing, so a caller waiting on the request still gets its
     * callback when the request fails.
     */
    internal class ErrorCallbackConsumer(private val callback: () -> Unit) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            callback()
            throwable.printStackTrace()
        }
    }
}
