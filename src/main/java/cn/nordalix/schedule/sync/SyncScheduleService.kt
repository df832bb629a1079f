/*
 * Runs a schedule sync for one project and user as a fixed chain of remote fetches, saving each
 * result through a local service before the next fetch starts. startSync builds a Process, hands
 * it the listener and thread pool from the BizSyncTask, and calls prepare. prepare waits on a
 * fresh CountDownLatch for each step: users, plan source, tasks with their predecessor relations,
 * work day, audit task ids, then check time. Each step counts its latch down on success, on error
 * after passing a code to ErrorHandler, and when the process is already stopped, so the chain
 * moves on in each of those cases.
 */
package cn.nordalix.schedule.sync

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleConfig
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskRelation
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.schedule.entity.rxbus.WorkDayChangeEvent
import cn.nordalix.schedule.sync.api.ScheduleSyncApi
import cn.nordalix.schedule.workbench.service.ScheduleAuditTaskService
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService
import cn.nordalix.schedule.workbench.service.ScheduleTaskService
import com.alibaba.android.arouter.launcher.ARouter
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

class SyncScheduleService : SyncBizService {
    private lateinit var context: Context
    /**
     * Set only by startSync, so calling stop before any startSync throws because this lateinit
     * property is still unset.
     */
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * Hands host and token to both the base class and ScheduleSyncApi.
     */
    override fun configure(host: String, token: String) {
        super.configure(host, token)
        ScheduleSyncApi.init(host, token)
    }

    override fun startSync(config: BizSyncTask) {
        // A new Process is made on each call, so stop reaches only the most recent one. prepare
        // blocks until every step's latch is released, so startSync returns only after the whole
        // chain has run.
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    /**
     * Runs the sync steps. Its service references are looked up through ARouter once, when the
     * Process is created.
     */
    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        private val userService =
                ARouter.getInstance().navigation<UserService>(UserService::class.java)
        private val scheduleTaskService: ScheduleTaskService =
                ARouter.getInstance().navigation<ScheduleTaskService>(ScheduleTaskService::class.java)
        private val scheduleTaskRelationService: ScheduleTaskRelationService =
                ARouter.getInstance().navigation<ScheduleTaskRelationService>(ScheduleTaskRelationService::class.java)
        private val scheduleAuditTaskService: ScheduleAuditTaskService =
                ARouter.getInstance().navigation<ScheduleAuditTaskService>(ScheduleAuditTaskService::class.java)
        private val httpPortService: HttpPortService =
                ARouter.getInstance().navigation<HttpPortService>(HttpPortService::class.java)
        private val scheduleConfigService: ScheduleConfigService =
                ARouter.getInstance().navigation<ScheduleConfigService>(ScheduleConfigService::class.java)

        /**
         * Steps run strictly one after another, each awaiting its own latch before the next
         * begins. The task step's latch starts at 2 because it is released once after tasks are
         * saved and once after their relations are saved. When every step succeeds, progress grows
         * by 11 in total: 1 for each of the six requests plus 5 for relations. PROJECT_ID and
         * USER_ID are read from currentRow's bundle after initFromTask.
         */
        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            val rowBundle = currentRow.getRowBundle()
            val projectId = rowBundle.getLong("PROJECT_ID")
            val userId = rowBundle.getLong("USER_ID")
            startSync()
            val userSyncCountDownLatch = CountDownLatch(1)
            syncUsers(projectId, userSyncCountDownLatch)
            userSyncCountDownLatch.await()
            val workDaySyncCountDownLatch = CountDownLatch(1)
            syncPlanSource(projectId, userId, workDaySyncCountDownLatch)
            workDaySyncCountDownLatch.await()
            val taskSyncCountDownLatch = CountDownLatch(2)
            syncScheduleTasks(projectId, userId, taskSyncCountDownLatch)
            taskSyncCountDownLatch.await()
            val workDayCountDownLatch = CountDownLatch(1)
            syncWorkDay(projectId, userId, workDayCountDownLatch)
            workDayCountDownLatch.await()
            val auditCountDownLatch = CountDownLatch(1)
            syncAuditTasks(projectId, auditCountDownLatch)
            auditCountDownLatch.await()
            val checkTimeLatch = CountDownLatch(1)
            syncCheckTime(projectId, userId, checkTimeLatch)
            checkTimeLatch.await()
            // Reached also when steps failed or were skipped, since those paths release their
            // latches too.
            completeStep { }
        }

        /**
         * Stores the fetched check time through a ScheduleConfig that carries only projectId,
         * userId and checkTime, using the save method specific to check time.
         */
        private fun syncCheckTime(projectId: Long, userId: Long, checkTimeLatch: CountDownLatch) {
            if (isStopped) {
                checkTimeLatch.countDown()
                return
            }
            ScheduleSyncApi.getInstance().getTaskCheckTime(projectId, createScheduler())
                    .subscribe({ response ->
                        val scheduleConfig = ScheduleConfig(projectId, userId)
                        scheduleConfig.checkTime = response.task_check_time
                        scheduleConfigService.saveConfigCheckTime(scheduleConfig)
                        updateProgress(1)
                        checkTimeLatch.countDown()
                    }, { ErrorHandler("S05", currentRow).accept(it); checkTimeLatch.countDown() })

        }

        /**
         * Stores the weekly and monthly plan sources through a ScheduleConfig that carries only
         * those two values besides the ids, using the plan-source-specific save.
         */
        private fun syncPlanSource(projectId: Long, userId: Long, planSourceCountDownLatch: CountDownLatch) {
            if (isStopped) {
                planSourceCountDownLatch.countDown()
                return
            }
            ScheduleSyncApi.getInstance().getTaskPlanSource(projectId, createScheduler())
                    .subscribe({ response ->
                        val scheduleConfig = ScheduleConfig(projectId, userId)
                        scheduleConfig.weekPlanSource = response.weekly_plan_source
                        scheduleConfig.monthPlanSource = response.monthly_plan_source
                        scheduleConfigService.saveConfigPlanSource(scheduleConfig)
                        updateProgress(1)
                        planSourceCountDownLatch.countDown()
                    }, { ErrorHandler("S09", currentRow).accept(it); planSourceCountDownLatch.countDown() })
        }

        /**
         * Builds relations from every task's predecessors string, skips tasks whose parse returns
         * null, and saves them in one call even when the list is empty. It then adds 5 to progress
         * and releases the second count of the task step's latch. Unlike the other steps it does
         * not check isStopped.
         */
        private fun syncTaskRelations(taskList: List<ScheduleTask>, projectId: Long, latch: CountDownLatch) {
            val relations = ArrayList<ScheduleTaskRelation>()
            for (task in taskList) {
                val taskRelations = parseTaskRelations(projectId, task.predecessors, task)
                taskRelations?.let { relations.addAll(taskRelations) }
            }
            scheduleTaskRelationService.saveTaskRelations(relations)
            updateProgress(5)
            latch.countDown()
        }

        /**
         * Parses a comma-separated predecessors string into one relation per entry. An entry
         * without "d" that holds two consecutive capital letters takes its last two characters as
         * the relation and the rest as the predecessor id, so "12SS" gives 12 and SS; any other
         * such entry is a whole id with relation FS. With "d", an entry longer than 4 characters
         * that holds a sign works like this: "12FS+3d" gives id 12, relation FS and offset 3,
         * while "12FS-2d" gives offset -2. Other entries containing "d" keep id 0, relation "" and
         * offset 0.
         */
        private fun parseTaskRelations(projectId: Long, str: String?, singleTask: ScheduleTask): ArrayList<ScheduleTaskRelation>? {
            if (TextUtils.isEmpty(str)) {
                return null
            }
            val tmp = str?.split(",")
            val taskRelationList = ArrayList<ScheduleTaskRelation>()
            // One try wraps the whole loop, so the first entry that fails to parse, such as one
            // with a non-numeric id, ends parsing and the relations built so far are returned.
            try {
                if (tmp != null) {
                    for (preTaskAndRelation in tmp) {
                        val posTmp = preTaskAndRelation.indexOf("d")
                        var preTaskId = 0L
                        var relation = ""
                        var offset = 0
                        if (posTmp == -1) {
                            if (Pattern.compile(".*[A-Z]{2}.*").matcher(preTaskAndRelation).matches()) {
                                relation = preTaskAndRelation.substring(preTaskAndRelation.length - 2, preTaskAndRelation.length)
                                preTaskId = preTaskAndRelation.substring(0, preTaskAndRelation.length - 2).toLong()
                            } else {
                                relation = "FS"
                                preTaskId = preTaskAndRelation.toLong()
                            }
                        } else {
                            val posPlus = preTaskAndRelation.indexOf("+")
                            var posMinus = preTaskAndRelation.indexOf("-")
                            if (preTaskAndRelation.length > 4 && (posPlus != -1 || posMinus != -1)) {
                                // the sign position: "+" takes precedence over "-"
                                if (posPlus != -1) {
                                    posMinus = posPlus
                                }
                                // The id is everything before the two relation characters that
                                // precede the sign.
                                preTaskId = preTaskAndRelation.substring(0, posMinus - 2).toLong()
                                relation = preTaskAndRelation.substring(posMinus - 2, posMinus)
                                offset = if (posPlus != -1) {
                                    // The final character is left out of the offset digits.
                                    preTaskAndRelation.substring(posMinus + 1, preTaskAndRelation.length - 1).toInt()
                                } else {
                                    -preTaskAndRelation.substring(posMinus + 1, preTaskAndRelation.length - 1).toInt()
                                }
                            }
                        }

                        val scheduleTaskRelation = ScheduleTaskRelation()
                        // Each parse gives a fresh random id, so re-syncing the same task yields
                        // relations with new ids.
                        scheduleTaskRelation.id = UUID.randomUUID().toString()
                        scheduleTaskRelation.project_id = projectId
                        scheduleTaskRelation.pre_task_id = preTaskId
                        scheduleTaskRelation.task_id = singleTask.task_id
                        scheduleTaskRelation.relation = relation
                        scheduleTaskRelation.offset = offset
                        taskRelationList.add(scheduleTaskRelation)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return taskRelationList
        }

        private fun syncUsers(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }

            // The user list request takes the project id as a string, and the fetched users are
            // saved as returned.
            ScheduleSyncApi.getInstance().getUserList(projectId.toString(), createScheduler())
                    .subscribe({ users ->
                        userService.saveUsers(users)
                        updateProgress(1)
                        latch.countDown()
                    }, { ErrorHandler("C11", currentRow).accept(it); latch.countDown() })

        }

        private fun syncScheduleTasks(projectId: Long, userId: Long, latch: CountDownLatch) {
            if (isStopped) {
                repeat(2) { latch.countDown() }
                return
            }
            // The value stored under "S01" for this project and user is passed to getTaskList as
            // its from argument.
            val from = httpPortService.getUpdatedSecond(
                    "S01", projectId.toString(), userId.toString())
            val observable = ScheduleSyncApi.getInstance().getTaskList(projectId, userId, createScheduler(), from)

            // On success the latch is released once after tasks are saved and privileges updated,
            // and once more by syncTaskRelations. The error and stop paths release both counts
            // directly.
            observable.subscribe({ list ->
                scheduleTaskService.saveTasks(list)

                // Tasks are re-read from storage so privileges apply to every task stored for the
                // project, not only the ones just fetched.
                val tasks = scheduleTaskService.getTasksByProjectId(projectId)
                scheduleTaskService.updatePrivileges(tasks, projectId, userId)
                updateProgress(1)
                latch.countDown()
                // Tasks are read again after updatePrivileges, so relations are built from all
                // stored tasks of the project.
                val taskList = scheduleTaskService.getTasksByProjectId(projectId)
                syncTaskRelations(taskList, projectId, latch)
            }, { ErrorHandler("S01", currentRow).accept(it); repeat(2) { latch.countDown() } })

        }

        private fun syncWorkDay(projectId: Long, userId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            ScheduleSyncApi.getInstance().getWorkDay(projectId, createScheduler())
                    .subscribe({ workDayResponse ->
                        val scheduleConfig = ScheduleConfig(projectId, userId)
                        scheduleConfig.workDay = workDayResponse.workday
                        scheduleConfigService.saveConfigWorkDay(scheduleConfig)
                        // Posted after the save, so subscribers on RxBus learn the new work day
                        // once it is stored.
                        RxBus.getInstance().post(WorkDayChangeEvent(workDayResponse.workday))
                        updateProgress(1)
                        latch.countDown()
                    }, { ErrorHandler("S07", currentRow).accept(it); latch.countDown() })
        }

        private fun syncAuditTasks(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            ScheduleSyncApi.getInstance().getAuditList(projectId, createScheduler())
                    .subscribe({ auditTaskResponse ->
                        scheduleAuditTaskService.saveTaskIds(auditTaskResponse.task_id_list)
                        updateProgress(1)
                        latch.countDown()
                    }, { ErrorHandler("S08", currentRow).accept(it); latch.countDown() })
        }


    }
}
