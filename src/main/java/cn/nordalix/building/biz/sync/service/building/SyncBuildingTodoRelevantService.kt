/*
 * Pulls a project's task-related data from the building HTTP service into local storage in three
 * blocking phases, using the row key as the project id. Phase one fetches tasks for eight
 * categories, saves them all and queues the ids of this project's tasks in pendingTaskIds. Phase
 * two fetches the project's custom settings and issue fields at the same time. Phase three fetches
 * squad and member info for each queued task. prepare waits on a CountDownLatch after each phase,
 * so it holds its calling thread until that phase's latch reaches zero. Every loader counts its
 * latch down at once when the sync is stopped. configure hands host and token to
 * BuildingHttpService.init before the loaders reach it through getInstance.
 */
package cn.nordalix.building.biz.sync.service.building

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueField
import cn.nordalix.bizcore.db.dataobject.building.BuildingProjCustomSetting
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.CustomSettingHelper
import cn.nordalix.building.data.area.SquadHelper
import cn.nordalix.building.data.area.TaskRoleManager
import cn.nordalix.building.domain.dto.TaskSquadInfoDTO
import common.base.util.log.Logger
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

class SyncBuildingTodoRelevantService : SyncBizService {
    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun configure(host: String, token: String) {
        BuildingHttpService.init(host, token)
    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(bizSyncTask: BizSyncTask) {
        val process = Process(context, bizSyncTask.serviceName)
        this.process = process
        process.listener = bizSyncTask.listener
        process.threadPool = bizSyncTask.threadPool
        process.prepare(bizSyncTask.task)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        private val buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)
        /**
         * Filled by loadProjectTasks and read by the squad phase. Because it is a set, an id
         * returned by several categories is queued once, so the phase-three latch size equals the
         * number of requests launched.
         */
        private val pendingTaskIds: MutableSet<Long> = LinkedHashSet()

        override fun prepare(syncTask: cn.nordalix.bizsync.entity.SyncTask) {
            initFromTask(syncTask)
            val projectId = rowKey.toLong()
            startSync()

            // 获取当前项目下的任务
            var latch = CountDownLatch(1)
            loadProjectTasks(projectId, latch)
            // Blocks until phase one is done, because the squad phase reads pendingTaskIds, which
            // loadProjectTasks fills.
            latch.await()

            // 获取当前项目的自定义设置及问题字段
            latch = CountDownLatch(2)
            // Both loaders share a latch of two, so their requests run at the same time and the
            // await below waits for both.
            loadCustomSettings(projectId, latch)
            loadIssueFields(projectId, latch)
            latch.await()

            // 获取当前项目所有任务下的队伍及队伍成员信息
            if (!pendingTaskIds.isEmpty()) {
                latch = CountDownLatch(pendingTaskIds.size)
                for (taskId in pendingTaskIds) {
                    loadTaskSquadInfo(taskId, latch)
                }
                // Reported once all squad requests have been issued, which can be before any of
                // them has finished.
                updateProgress(3)
                latch.await()
            }
            completeStep {
                Logger.log("${serviceName} finish ")
            }
        }

        private fun loadProjectTasks(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            // Sends one request per listed category. The inner latch starts at the list size,
            // eight here, and each request releases it once from either its success or its error
            // path, so a failed category just adds no tasks.
            val categoryClsList = listOf(29, 32, 35, 38, 36, 33, 34, 24)
            val taskList = ArrayList<BuildingTask>()
            //分类加载所有任务
            val countDownLatch = CountDownLatch(categoryClsList.size)
            categoryClsList.forEach { categoryCls : Int ->
                BuildingHttpService.getInstance().getTasks(categoryCls, createScheduler())
                        .subscribe(object : Consumer<List<BuildingTask>> {
                            override fun accept(list: List<BuildingTask>) {
                                taskList.addAll(list)
                                countDownLatch.countDown()
                            }
                        }, Consumer<Throwable> { e ->
                            try {
                                ErrorHandler("B03", currentRow).accept(e)
                            } finally {
                                countDownLatch.countDown()
                            }
                        })
            }
            countDownLatch.await()
            //将获取的全部任务存入数据库
            buildingTaskService.saveTasks(taskList)

            // Every fetched task is saved, but only tasks whose project_id matches are queued. For
            // example, with projectId 7 and fetched tasks from projects 5 and 7, only project 7's
            // task ids reach pendingTaskIds.
            val taskListOnProject = ArrayList<BuildingTask>()
            //过滤出此项目下的所有任务
            for (task in taskList) {
                if (task.project_id == projectId) {
                    taskListOnProject.add(task)
                }
            }

            val projectTaskIds = ArrayList<Long>(taskListOnProject.size)
            for (task in taskListOnProject) {
                projectTaskIds.add(task.task_id)
            }
            pendingTaskIds.addAll(projectTaskIds)
            updateProgress(1)
            latch.countDown()
        }

        private fun loadTaskSquadInfo(taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            // Uses the category of the task saved in phase one; if that task is not found locally
            // or has no category, 22 is sent instead.
            val categoryCls = buildingTaskService.getTask(taskId)
                    ?.category_cls
                    ?: 22

            BuildingHttpService.getInstance().getTaskSquadInfo(taskId, categoryCls, createScheduler())
                    .subscribe(object : Consumer<TaskSquadInfoDTO> {
                        override fun accept(taskSquadInfo: TaskSquadInfoDTO) {
                            val taskSquads = taskSquadInfo.squadList
                            val taskRoles = taskSquadInfo.memberList
                            // Squads and member roles are both stored under this task id before
                            // the latch is released.
                            SquadHelper.getInstance().saveTaskSquads(taskId, taskSquads)
                            TaskRoleManager.getInstance().saveTaskRoles(taskId, taskRoles)
                            latch.countDown()
                        }
                    }, Consumer<Throwable> { e ->
                        try {
                            ErrorHandler("B04", currentRow).accept(e)
                        } finally {
                            latch.countDown()
                        }
                    })
        }

        private fun loadCustomSettings(projectId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) {
                countDownLatch.countDown()
                return
            }
            BuildingHttpService.getInstance().getProjCustomSettings(projectId.toString(), createScheduler())
                    .subscribe(object : Consumer<List<BuildingProjCustomSetting>> {
                        override fun accept(settings: List<BuildingProjCustomSetting>) {
                            CustomSettingHelper.getInstance().saveSettings(settings)
                            updateProgress(1)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("B09", currentRow))
        }

        private fun loadIssueFields(projectId: Long, countDownLatch: CountDownLatch) {
            if (isStopped) {
                countDownLatch.countDown()
                return
            }
            // Follows the same pattern as loadCustomSettings, storing issue fields through
            // IssueManager; the second argument is passed as null.
            BuildingHttpService.getInstance().getIssueFieldSettings(projectId.toString(), null, createScheduler())
                    .subscribe(object : Consumer<List<BuildingIssueField>> {
                        override fun accept(issueFields: List<BuildingIssueField>) {
                            IssueManager.getInstance().saveIssueFields(issueFields)
                            updateProgress(1)
                            countDownLatch.countDown()
                        }
                    }, ErrorHandler("B12", currentRow))
        }
    }

}
