/*
 * Syncs building-module reference data for one row of a sync task. It fetches tasks, project
 * custom settings, issue field settings, user care scopes and task squads through
 * BuildingHttpService and stores each result in a local helper. The outer class keeps the context
 * from init and sets up the HTTP service in configure. On each startSync it builds a Process,
 * whose prepare runs three phases separated by CountDownLatch waits: tasks alone, then three
 * requests at once, then squads. Each step counts down exactly once, on success, on error or when
 * stopped, so every wait can finish.
 */
package cn.nordalix.building.biz.sync.service.building

import android.content.Context
import android.text.TextUtils

import common.base.util.log.Logger

import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.CustomSettingHelper
import cn.nordalix.building.data.area.SquadHelper
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.data.area.UserCareScopeHelper
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.util.common.ListUtils

import com.alibaba.android.arouter.launcher.ARouter

import java.util.concurrent.CountDownLatch

class SyncBuildingCommonService : SyncBizService {
    /**
     * Set by init. If startSync runs before init, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Assigned by startSync. If stop runs before any startSync, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var process: SyncTask

    private class Process constructor(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        private val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
        private val buildingTaskService = ARouter.getInstance().navigation(BuildingTaskService::class.java)
        /**
         * Shared between phases. The tasks callback fills it and syncUserCareScopes reads it, and
         * the first latch wait keeps the write ahead of the read.
         */
        private val categoryClsSet = mutableSetOf<Int>()

        /**
         * initFromTask runs first, before currentRow and rowKey are read. The calling thread stays
         * blocked until all three phases are over.
         */
        override fun prepare(task: SyncTaskInfo) {
            super.initFromTask(task)

            val row = currentRow
            // rowKey parsed as a Long goes to syncTaskSquads as its taskId. The bundle's
            // PROJECT_ID value is used as teamId for the other requests.
            val projectId = rowKey.toLong()
            val teamId = row.rowBundle.getLong("PROJECT_ID")
            // Ids of all projects returned by getAllProjectsOfTypeA are joined with commas, e.g.
            // ids 3 and 7 give "3,7". This string is sent to syncIssueFields.
            val allProjectIds = TextUtils.join(",", projectService.getAllProjectsOfTypeA().map { it.id })
            val moduleAppName = row.rowBundle.getString("MODULE_APP_NAME", "")

            startSync()

            // Tasks first: the care scope request needs the category classes collected from them
            val tasksCountDownLatch = CountDownLatch(1)
            syncTasks(teamId, moduleAppName, tasksCountDownLatch)
            // Blocks until syncTasks counts down, on its success or error callback or right away
            // when stopped.
            tasksCountDownLatch.await()

            // The three requests run at the same time. The wait ends only once each of them has
            // counted down once.
            val countDownLatch = CountDownLatch(3)
            syncProjCustomSettings(teamId, countDownLatch)
            syncIssueFields(allProjectIds, countDownLatch)
            syncUserCareScopes(teamId, countDownLatch)
            countDownLatch.await()

            // Squads are fetched last, after every other step has finished or failed.
            val squadLatch = CountDownLatch(1)
            syncTaskSquads(projectId, squadLatch)
            squadLatch.await()

            // Completion is reported even when some steps failed, because the error callbacks also
            // release their latches.
            completeStep { Logger.log("$serviceName finish ") }
        }

        private fun syncUserCareScopes(teamId: Long, countDownLatch: CountDownLatch) {
            // The set is copied only to test for emptiness; the join below reads the set itself,
            // e.g. {1, 4} gives "1,4".
            val categoryClsIds = ArrayList<Int>(categoryClsSet as Set<Int>)
            if (!ListUtils.isEmpty(categoryClsIds)) {
                val categoryClsIdString = TextUtils.join(",", categoryClsSet)
                // Stopping is checked after the set is read but before the request is made.
                if (isStopped) {
                    countDownLatch.countDown()
                    return
                }
                // Scopes stored for teamId are replaced by the new list. On error, ErrorHandler is
                // given the "B01" code and the current row, and the latch is still released.
                BuildingHttpService.getInstance().getUserCareScopes(teamId, categoryClsIdString, createScheduler())
                    .subscribe({ scopeList ->
                        UserCareScopeHelper.getInstance().replaceUserCareScopes(teamId, scopeList)
                        updateProgress(1)
                        countDownLatch.countDown()
                    }, { ErrorHandler("B01", currentRow).accept(it); countDownLatch.countDown() })
            } else {
                // With no category classes, no request is made, but progress and the countdown
                // still happen so the counts stay balanced.
                updateProgress(1)
                countDownLatch.countDown()
            }
        }

        private fun syncTasks(teamId: Long, moduleAppName: String, countDownLatch: CountDownLatch) {
            if (isStopped) {
                countDownLatch.countDown()
                return
            }
            val typeValues = TaskTypeHelper.getTaskTypeIds(moduleAppName)
            // Only the first type id is requested. first() throws NoSuchElementException if the
            // list is empty.
            val taskTypeId = typeValues.first()
            BuildingHttpService.getInstance().getTasks(taskTypeId, createScheduler())
                .subscribe({ taskList ->
                    buildingTaskService.saveTasks(taskList)
                    // The set is cleared only after saving, so it ends up holding only the
                    // category classes of tasks matched by the query below.
                    categoryClsSet.clear()
                    val condition = TaskFilterCondition()
                    // The filter uses teamId as its only project id and every module code as its
                    // category classes.
                    condition.projectIds = listOf(teamId)
                    condition.categoryClsList = ModuleCodeHelper.getAllModuleCodes()
                    for (task in buildingTaskService.queryTasks(condition)) {
                        categoryClsSet.add(task.category_cls)
                    }

                    updateProgress(1)
                    countDownLatch.countDown()
                }, { ErrorHandler("B03", currentRow).accept(it); countDownLatch.countDown() })
        }

        private fun syncProjCustomSettings(teamId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) {
                countDownLatch.countDown()
                return
            }
            BuildingHttpService.getInstance().getProjCustomSettings(teamId.toString(), createScheduler())
                .subscribe({ customSettings ->
                    CustomSettingHelper.getInstance().saveSettings(customSettings)
                    updateProgress(1)
                    countDownLatch.countDown()
                }, { ErrorHandler("B09", currentRow).accept(it); countDownLatch.countDown() })
        }

        private fun syncIssueFields(projectId: String, countDownLatch: CountDownLatch) {
            if (isStopped) {
                countDownLatch.countDown()
                return
            }
            BuildingHttpService.getInstance().getIssueFieldSettings(projectId, null, createScheduler())
                .subscribe({ issueFields ->
                    IssueManager.getInstance().saveIssueFields(issueFields)
                    updateProgress(1)
                    countDownLatch.countDown()
                }, { ErrorHandler("B12", currentRow).accept(it); countDownLatch.countDown() })
        }

        private fun syncTaskSquads(taskId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) {
                countDownLatch.countDown()
                return
            }
            val task = buildingTaskService.getTask(taskId)
            // When the task isn't stored locally, 22 is sent as the category class.
            val categoryCls = task?.category_cls ?: 22

            BuildingHttpService.getInstance().getTaskSquadInfo(taskId, categoryCls, createScheduler())
                .subscribe({ taskSquadInfoDTO ->
                    val squads = taskSquadInfoDTO.squadList
                    val members = taskSquadInfoDTO.memberList

                    // Squads and members from one response are both stored under taskId.
                    SquadHelper.getInstance().saveTaskSquads(taskId, squads)
                    TaskRoleManager.getInstance().saveTaskRoles(taskId, members)

                    updateProgress(1)
                    countDownLatch.countDown()
                }, { ErrorHandler("B04", currentRow).accept(it); countDownLatch.countDown() })
        }
    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun configure(host: String, token: String) {
        BuildingHttpService.init(host, token)
    }

    /**
     * A new Process replaces the previous one on each call. Its listener and thread pool are set
     * before prepare, which blocks this call until syncing finishes.
     */
    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    /**
     * Only the Process from the latest startSync is stopped. Its steps check isStopped before
     * starting their requests.
     */
    override fun stop() {
        process.stop()
    }
}
