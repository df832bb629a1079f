/*
 * Reads safety tasks from the local service, refreshes them from the server and builds sync plans
 * for a project or a single task. pullTaskListOnline saves the server's tasks on the main thread,
 * then clears tasks for the stored user id on a worker thread before calling back. createSyncPlan
 * chooses its photo download settings from the combine-app preferences or from the building
 * settings, depending on which app hosts it.
 */
package cn.nordalix.building.biz.vm

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.building.biz.helper.UpdateSetting
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.settings.BuildingSyncSettings
import common.base.constant.BizConstant
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import kotlin.concurrent.thread

class SafetyTaskSyncViewModel(application: Application) : AndroidViewModel(application) {
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val safetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
    /**
     * startTime, endTime and lastTaskId start at LONG_INVALID_NUMBER and can be changed only
     * through setSyncRange.
     */
    var startTime: Long = BizConstant.LONG_INVALID_NUMBER
        private set
    var endTime: Long = BizConstant.LONG_INVALID_NUMBER
        private set
    var lastTaskId: Long? = BizConstant.LONG_INVALID_NUMBER
        private set

    /**
     * lastTaskId defaults to null, so a call with only two arguments clears the earlier value
     * instead of keeping it.
     */
    fun setSyncRange(startTime: Long, endTime: Long, lastTaskId: Long? = null) {
        this.startTime = startTime
        this.endTime = endTime
        this.lastTaskId = lastTaskId
    }

    /**
     * Lists the project's tasks that are not forbidden by the user and whose category is among the
     * current task type ids.
     */
    fun findTasksByProject(projectId: Long): List<SafetyTask> {
        val filterCondition = TaskFilterCondition().apply {
            this.forbiddenByUser = false
            setProjectId(projectId)
            this.categoryClsList = TaskTypeHelper.getCurrentTaskTypeIds()
        }
        return safetyTaskService.listTasks(filterCondition)
    }

    /**
     * Throws if there is no current team.
     */
    val teamId
        get() = teamService.currentTeam!!.id

    fun findTaskById(taskId: Long): SafetyTask? = safetyTaskService.getTask(taskId)

    @SuppressLint("CheckResult")
    fun pullTaskListOnline(projectId: Long, moduleAppId: Long, callback: () -> Unit) {
        // Asks the server for the user's tasks using the current team, the project's own team and
        // the project id.
        SafetyHttpService.getInstance().getMyTasks(teamId, getProjectTeamId(projectId), projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    safetyTaskService.saveTasks(it)
                    // The callback is posted to the main thread after the cleanup finishes.
                    thread {
                        //在后台线程中按当前用户清理任务数据
                        val userId = UserPreferences.getInstance().userId
                        safetyTaskService.deleteTask(userId)
                        AndroidSchedulers.mainThread().scheduleDirect { callback() }
                    }
                }, {
                    // On failure nothing is saved or deleted, but callback still runs, so the
                    // caller is notified on both paths.
                    callback()
                    it.printStackTrace()
                })
    }

    /**
     * Throws when the project is not found locally.
     */
    fun getProjectTeamId(projectId: Long): Long {
        return projectService.getProjectById(projectId)!!.team_id
    }

    fun createSyncPlan(projectId: Long, moduleAppId: Long, syncTaskId: Long?): SyncPlan {
        // Category 29 is placed in CATEGORY_CLSES and is also passed directly to the factory.
        val syncCategoryList = mutableListOf(29)
        val isInCombineApp = CombineAppHelper.isInCombineApp(getApplication<Application>())
        // In the combine app the per-module preference is looked up by the current module name.
        // Outside it, the building-wide setting applies.
        var downloadIssuePhoto = if (isInCombineApp) {
            SyncPreferences.getInstance().isCombineDownloadPhoto(SyncPreferences.getInstance().userCurrModuleAppName)
        } else {
            BuildingSyncSettings.isDownloadIssuePhoto()
        }
        // Nullable, so DOWNLOAD_PASS_AUDIT_PHOTO_SETTING is put into the bundle only when a value
        // exists.
        var downloadPassAuditIssuePhoto: Boolean? = if (isInCombineApp) {
            SyncPreferences.getInstance().getCombineDownloadPassAuditPhoto(SyncPreferences.getInstance().userCurrModuleAppName)
        } else {
            UpdateSetting().isDownloadPassAuditIssuePhoto(projectId)
        }
        val params = Bundle().apply {
            putLong("GROUP_ID", teamId)
            putLong("PROJECT_ID", projectId)
            putLong("TEAM_ID", getProjectTeamId(projectId))
            putIntegerArrayList("CATEGORY_CLSES", ArrayList<Int>(syncCategoryList))
            putBoolean("DOWNLOAD_PHOTO_SETTING", downloadIssuePhoto)
            downloadPassAuditIssuePhoto?.let {
                putBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING", it)
            }
            putString("MODULE_APP_NAME", "safety_inspect")
            putString("HOST", UserPreferences.getInstance().enterpriseHost)
        }
        // syncTaskId is forwarded as given and may be null.
        return SyncPlanFactory.createSafetyBasePlan(moduleAppId, syncTaskId, 29, params)
    }

    /**
     * The bundle uses the caller's teamId parameter, which shadows the current-team property.
     */
    fun createTaskSyncPlan(task: SafetyTask, teamId: Long, projectTeam: Long, moduleAppId: Long): SyncPlan {
        return SyncPlanFactory.createSafetyRecordPlan(task, Bundle().apply {
            this.putLong("GROUP_ID", teamId)
            this.putLong("PROJECT_ID", moduleAppId)
            this.putLong("TEAM_ID", projectTeam)
        })
    }
}
