/*
 * Runs a manual sync for one task and category. SyncPollingService keeps the context from init,
 * builds a new Process on each startSync call, and forwards stop to it. Process.prepare reads the
 * project id, task id and category key from the current row, then runs four stages in order. Each
 * stage is a set of asynchronous requests that count down a shared CountDownLatch on success: top
 * categories and users first, then two rounds of uploading locally flagged rows, then eight
 * fetches of server data. Only after all four latches reach zero is the category marked synced and
 * completeStep called.
 */
package cn.nordalix.polling.biz.sync

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryScoreRule
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskRole
import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskTopCategory
import cn.nordalix.bizcore.db.dataobject.polling.PollingZone
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.check.CategoryCheckResultService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.role.TaskRoleService
import cn.nordalix.polling.biz.service.zone.PollingZoneResultService
import cn.nordalix.polling.biz.service.zone.PollingZoneRuleService
import cn.nordalix.polling.biz.service.zone.PollingZoneService
import cn.nordalix.polling.biz.sync.api.PollingHttpService
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.polling.entity.condition.PollingZoneFilterCondition
import cn.nordalix.polling.entity.condition.PollingZoneResultFilterCondition

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Both fields are lateinit, so calling startSync before init, or stop before startSync, throws
 * UninitializedPropertyAccessException.
 */
class SyncPollingService : SyncBizService {
    private lateinit var process: SyncTask
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    //启动同步
    override fun startSync(config: BizSyncTask) {
        // Each call replaces the previous Process, so stop only reaches the Process created by the
        // latest startSync.
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        // prepare waits on its latches on the calling thread, so startSync returns only when every
        // stage has finished or the task has been stopped.
        process.prepare(config.task)
    }

    override fun configure(host: String, token: String) {
        // Passes host and token to PollingHttpService.init; every request made by Process goes
        // through PollingHttpService.getInstance().
        PollingHttpService.init(host, token)
    }

    override fun stop() {
        process.stop()
    }

    /**
     * Executes one sync run. It is a nested class, not inner, so calls such as startSync below
     * resolve to SyncTask members, not to the outer service. Every service field is looked up
     * through ARouter once, when the Process is constructed.
     */
    private class Process constructor(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
        private val taskRoleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskRoleService::class.java)
        private val taskTopCategoryService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
        private val categoryBaseService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
        private val categoryScoreRuleService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)
        private val categoryCheckResultService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
        private val pollingZoneRuleService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingZoneRuleService::class.java)
        private val pollingZoneService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingZoneService::class.java)
        private val pollingZoneResultService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingZoneResultService::class.java)
        private val pollingIssueService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingIssueService::class.java)
        private val httpPortService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        //开始执行同步操作
        override fun prepare(task: SyncTaskInfo) {
            // Called before currentRow, rowKey or any request is used.
            initFromTask(task)

            val row = this.currentRow
            // projectId is needed only by the check-result upload; taskId keys almost every query
            // and request below.
            val projectId = row.rowBundle.getLong("PROJECT_ID")
            val taskId = row.rowBundle.getLong("TASK_ID")
            val categoryKey = this.rowKey
            // The loaded category is used only by syncCategoryScoreRules, which reads its key and
            // team_id.
            val category = categoryBaseService.loadByKey(categoryKey)
            startSync()
            //创建一个计数器，有2个需要处理的任务，当2个任务都完成时，计数器变为0
            //闭锁
            val steps = CountDownLatch(2)
            //获取taskTopCategory
            syncTopCategories(taskId, categoryKey, steps)
            //获取当前任务下所有用户信息
            syncUsers(taskId, categoryKey, steps)

            //每个子任务完成前，必须等待其前置依赖任务完成，才能开始后续步骤
            while (!steps.await(1, TimeUnit.SECONDS)) {
                // await returns false after each one-second timeout, so the loop rechecks
                // isStopped every second. A failed request never counts down its latch, because
                // its error goes to ErrorHandler, which is not given the latch. After a failure
                // the loop therefore ends only when the task is stopped.
                if (isStopped) return
            }

            // Stage two starts only after top categories and users have both been saved. All
            // uploads run before stage four fetches, so pending local rows are sent before server
            // copies for the same task and category are written locally.
            val steps2 = CountDownLatch(2)
            // Runs in parallel with uploadZones; each counts down steps2 once, either on success
            // or at once when it has nothing to send.
            uploadCategoryCheckResults(projectId, taskId, categoryKey, steps2)
            //获取上报区域,存在则上报，条件：upload_flag == true;
            uploadZones(taskId, categoryKey, steps2)
            //等待上報完成
            while (!steps2.await(1, TimeUnit.SECONDS)) {
                // Returning here skips the later stages and never reaches markSynced, so a stopped
                // run leaves the category unmarked.
                if (isStopped) return
            }

            // Stage three begins only when both stage-two uploads have succeeded or had nothing to
            // send.
            val steps3 = CountDownLatch(2)
            uploadIssues(taskId, categoryKey, steps3)
            uploadZoneResults(taskId, categoryKey, steps3)

            while (!steps3.await(1, TimeUnit.SECONDS)) { //上报完成
                if (isStopped) return
            }
            // The count of 8 matches the eight calls below, each counting down once on success.
            // Adding a call without raising the count would let the wait end before that call
            // finishes, and removing one would leave the wait running until the task is stopped.
            val steps4 = CountDownLatch(8)
            //以下同步任务并行完成
            //获取巡查分类告警规则
            syncZoneRules(categoryKey, steps4)
            // 获取巡查区域
            syncZones(taskId, categoryKey, steps4)
            //获取区域巡查结果
            syncZoneResults(taskId, categoryKey, steps4)
            //获取任务角色信息
            syncTaskRoles(taskId, categoryKey, steps4)

            //获取巡查分类巡查结果
            syncCategoryCheckResults(taskId, categoryKey, steps4)
            //获取工程部位评分规则
            syncCategoryScoreRules(category, steps4)
            //获取问题
            syncIssues(taskId, categoryKey, steps4)
            //获取问题日志
            uploadIssueLogs(taskId, categoryKey, steps4)

            while (!steps4.await(1, TimeUnit.SECONDS)) {
                if (isStopped) return
            }
            // Reached only when all four stages completed without a stop; marks the category
            // synced for this task and then clears its updated flag.
            taskTopCategoryService.markSynced(taskId, categoryKey)
            taskTopCategoryService.updateUpdatedFlag(taskId, categoryKey, false)
            // The updateProgress arguments over a full run sum to 22: 5+1 in stage one, 1+1 in
            // each of stages two and three, and seven 1s plus one 5 in stage four.
            completeStep {}

        }

        /**
         * Sends the task's pending category check results as one JSON array. With nothing pending
         * it adds one progress unit and counts down immediately, so stage two does not wait on it.
         */
        private fun uploadCategoryCheckResults(
            projectId: Long,
            taskId: Long,
            categoryKey: String,
            latch: CountDownLatch
        ) {
            val waitUploadCategoryCheckResults =
                categoryCheckResultService.getPendingUploadResults(taskId, categoryKey)
            val uploadData =
                categoryCheckResultService.convertToUploadBOs(waitUploadCategoryCheckResults)

            // The check is made on the converted upload objects, and that same list is what gets
            // sent and later marked.
            if (uploadData.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }

            // Gson turns the list into a JSON array string, sent as one request parameter together
            // with projectId and taskId.
            val param = Gson().toJson(uploadData)
            PollingHttpService.getInstance().reportCategoryCheckResults(
                projectId,
                taskId, param, createScheduler()
            )
                .subscribe(object : Consumer<EmptyResponse> {
                    override fun accept(result: EmptyResponse) {
                        // 清除上报标志
                        categoryCheckResultService.markAsUploaded(uploadData)
                        updateProgress(1)
                        latch.countDown()
                    }
                }, ErrorHandler("P15", currentRow))


        }

        /**
         * Selects zones by task id, categoryKeyInPath and uploadFlag = true, converts them, and
         * uploads the result; an empty result adds one progress unit and counts down at once.
         */
        private fun uploadZones(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {

            val zoneCondition = PollingZoneFilterCondition();
            zoneCondition.taskId = taskId
            zoneCondition.categoryKeyInPath = taskCategoryKey
            zoneCondition.uploadFlag = true

            val zones = pollingZoneService.queryZones(zoneCondition)
            val zoneBOList =
                pollingZoneService.toUploadZoneBOs(zones)
            if (zoneBOList.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }

            val param = Gson().toJson(zoneBOList)

            // A stop here returns without counting down; prepare's wait loop also checks isStopped
            // and returns, so no stage waits forever on it.
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().reportZones(param, this.createScheduler()).subscribe(
                object : Consumer<EmptyResponse> {
                    override fun accept(response: EmptyResponse) {
                        // Flags are cleared using the uploaded BO list, not the queried zones.
                        pollingZoneService.clearUploadFlags(zoneBOList)
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P14",currentRow)
            )

        }

        /**
         * Queries issues flagged for upload, but what is sent is the log list buildUploadLogs
         * builds from them. The variable named zoneCondition holds an issue filter.
         */
        private fun uploadIssues(taskId: Long, categoryKey: String, latch: CountDownLatch) {

            val zoneCondition = PollingIssueFilterCondition();
            zoneCondition.taskId = taskId
            zoneCondition.categoryKeyInPath = categoryKey
            zoneCondition.uploadFlag = true

            val issues = pollingIssueService.queryIssues(zoneCondition)
            val waitIssueLogs =
                pollingIssueService.buildUploadLogs(issues)
            // The empty check is on the built logs, so flagged issues that produce no logs skip
            // the request.
            if (waitIssueLogs.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }
            val gsonRequest = Gson()
            val uploadFilesParam = gsonRequest.toJson(waitIssueLogs)
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().reportIssues(
                taskId, uploadFilesParam, this.createScheduler()
            ).subscribe(
                object : Consumer<EmptyResponse> {
                    override fun accept(response: EmptyResponse) {
                        // On success the same log list goes first to saveUploadedLogs, with task
                        // id and category key, and then to insertUploadLogs.
                        pollingIssueService.saveUploadedLogs(
                            taskId,
                            categoryKey,
                            waitIssueLogs
                        )
                        pollingIssueService.insertUploadLogs(waitIssueLogs)
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P14",currentRow)
            )

        }

        private fun uploadZoneResults(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {

            val condition = PollingZoneResultFilterCondition()
            condition.taskId = taskId
            condition.categoryKeyInPath = taskCategoryKey
            condition.uploadFlag = true
            // Along with the upload flag, the filter requires isDataComplete = true, so zone
            // results not marked complete stay out of this upload.
            condition.isDataComplete = true

            val zoneResults = pollingZoneResultService.queryZoneResults(condition)
            val bos =
                pollingZoneResultService.toUploadBOs(zoneResults)
            if (bos.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }
            val gsonRequest = Gson()
            val uploadFilesParam = gsonRequest.toJson(bos)
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().reportZoneResults(
                uploadFilesParam, this.createScheduler()
            ).subscribe(
                object : Consumer<EmptyResponse> {
                    override fun accept(response: EmptyResponse) {
                        // Flags are reset using the BO list that was sent.
                        pollingZoneResultService.resetUploadFlag(bos)
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P21",currentRow)
            )
        }

        /**
         * Fetches the task's top categories and replaces the stored ones for that task. It adds 5
         * progress units, while its stage-one partner syncUsers adds 1.
         */
        private fun syncTopCategories(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            // Like every fetch below, a stop before the request returns without counting down, and
            // prepare's loop then returns too.
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().fetchTopCategories(taskId, this.createScheduler()).subscribe(
                object : Consumer<List<PollingTaskTopCategory>> {
                    override fun accept(topCategories: List<PollingTaskTopCategory>) {
                        taskTopCategoryService.replaceTaskTopCategories(taskId, topCategories)
                        updateProgress(5)
                        latch.countDown()
                    }
                },ErrorHandler("P03",currentRow)

            )

        }

        /**
         * Runs in parallel with syncTopCategories; stage two waits until both have saved their
         * data.
         */
        private fun syncUsers(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().fetchUsersInTask(taskId, this.createScheduler()).subscribe(
                object : Consumer<List<User>> {
                    override fun accept(users: List<User>) {
                        userService.saveUsers(users)
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P22",currentRow)
            )

        }

        /**
         * Rules are fetched by category key alone, with no task id, and replace those stored for
         * that key.
         */
        private fun syncZoneRules(categoryKey: String, latch: CountDownLatch) {

            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().fetchZoneRules(categoryKey, this.createScheduler()).subscribe(
                object : Consumer<List<PollingZoneRule>> {
                    override fun accept(rules: List<PollingZoneRule>) {
                        pollingZoneRuleService.replaceRules(categoryKey, rules)
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P17",currentRow)
            )
        }

        /**
         * Fetched zones are stored with saveZones, not with a replace call like the one used for
         * rules, roles and check results.
         */
        private fun syncZones(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            PollingHttpService.getInstance().fetchZones(taskId, taskCategoryKey, this.createScheduler()).subscribe(
                object : Consumer<List<PollingZone>> {
                    override fun accept(zones: List<PollingZone>) {

                        pollingZoneService.saveZones(zones)
                        updateProgress(1)
                        latch.countDown()
                    }

                },ErrorHandler("P18",currentRow)
            )

        }

        /**
         * Zone results are stored with saveBatch and add 5 progress units, the only stage-four
         * step weighted above 1.
         */
        private fun syncZoneResults(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().fetchZoneResults(
                taskId,
                taskCategoryKey,
                this.createScheduler()
            ).subscribe(
                object : Consumer<List<PollingZoneResult>> {
                    override fun accept(zoneResults: List<PollingZoneResult>) {
                        pollingZoneResultService.saveBatch(zoneResults)
                        updateProgress(5)
                        latch.countDown()
                    }
                },ErrorHandler("P19",currentRow)
            )

        }

        /**
         * Replaces the task's roles and logs the list under task_role, keyed by the task id as a
         * string.
         */
        private fun syncTaskRoles(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            PollingHttpService.getInstance().fetchTaskRoles(taskId, this.createScheduler()).subscribe(
                object : Consumer<List<PollingTaskRole>> {
                    override fun accept(taskRoles: List<PollingTaskRole>) {
                        taskRoleService.replaceTaskRoles(taskId, taskRoles)
                        HttpResultLogger.logListResult(
                            "task_role",
                            "taskId",
                            taskId.toString() + "",
                            "taskRoles",
                            taskRoles
                        )
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P16",currentRow)
            )

        }

        private fun syncCategoryCheckResults(
            taskId: Long,
            taskCategoryKey: String,
            latch: CountDownLatch
        ) {
            if (isStopped) {
                return
            }
            // The value is read from httpPortService by code P13, the task id as a string and the
            // category key, then sent with the request; ErrorHandler receives the same code.
            val lastUpdateSecond =
                httpPortService.getUpdatedSecond("P13", taskId.toString(), taskCategoryKey)
            PollingHttpService.getInstance().fetchCategoryCheckResults(
                taskId,
                taskCategoryKey,
                lastUpdateSecond,
                this.createScheduler()
            )
                .subscribe(
                    object : Consumer<List<PollingCategoryCheckResult>> {
                        override fun accept(results: List<PollingCategoryCheckResult>) {
                            categoryCheckResultService.replaceCheckResults(
                                taskId,
                                taskCategoryKey,
                                results
                            )
                            // Example key: task 12 with category key A1 is logged as 12_A1.
                            HttpResultLogger.logListResult(
                                "category_check_result",
                                "taskId_categoryKey",
                                taskId.toString() + "" + "_" + "" + taskCategoryKey,
                                "checkResult",
                                results
                            )
                            updateProgress(1)
                            latch.countDown()
                        }
                    },ErrorHandler("P13",currentRow)
                )

        }

        /**
         * Needs the Category loaded in prepare, because the stored rules are replaced by team_id
         * together with the key; its error path reuses code P13.
         */
        private fun syncCategoryScoreRules(category: Category, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            val categoryKey = category.key
            PollingHttpService.getInstance().fetchCategoryScoreRules(categoryKey, this.createScheduler()).subscribe(
                object : Consumer<List<PollingCategoryScoreRule>> {
                    override fun accept(data: List<PollingCategoryScoreRule>) {
                        categoryScoreRuleService.replaceScoreRules(
                            category.team_id,
                            categoryKey,
                            data
                        )
                        // Example key: team 7 with category key A1 is logged as 7_A1.
                        HttpResultLogger.logListResult(
                            "category_score_rule",
                            "teamId_categoryKey",
                            category.team_id.toString() + "_" + categoryKey,
                            "scoreRule",
                            data
                        )
                        updateProgress(1)
                        latch.countDown()
                    }

                },ErrorHandler("P13",currentRow)
            )

        }

        /**
         * Fetches issues using the stored P11 value for this task and category as
         * lastUpdateSecond, then hands them to updateIssues.
         */
        private fun syncIssues(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            val lastUpdateSecond =
                httpPortService.getUpdatedSecond("P11", taskId.toString(), taskCategoryKey)
            PollingHttpService.getInstance().fetchIssues(
                taskId,
                taskCategoryKey,
                lastUpdateSecond,
                this.createScheduler()
            )
                .subscribe(
                    object : Consumer<List<PollingIssue>> {
                        override fun accept(issues: List<PollingIssue>) {

                            pollingIssueService.updateIssues(issues)
                            HttpResultLogger.logListResult(
                                "issue",
                                "taskId_categoryKey",
                                taskId.toString() + "" + "_" + "" + taskCategoryKey,
                                "issue",
                                issues
                            )
                            updateProgress(1)
                            latch.countDown()
                        }
                    },ErrorHandler("P11",currentRow)
                )
        }


        /**
         * Fetches issue logs from the server, sending the stored P12 value for this task and
         * category as lastUpdateSecond.
         */
        private fun uploadIssueLogs(taskId: Long, taskCategoryKey: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            val lastUpdateSecond =
                httpPortService.getUpdatedSecond("P12", taskId.toString(), taskCategoryKey)
            PollingHttpService.getInstance().fetchIssueLogs(
                taskId,
                taskCategoryKey,
                lastUpdateSecond,
                this.createScheduler()
            ).subscribe(
                object : Consumer<List<PollingIssueLog>> {
                    override fun accept(issueLogs: List<PollingIssueLog>) {
                        // removeIssueLogs, syncIssueLogs and replaceIssueLogs get the same list in
                        // this order; the last two also take the task id and category key.
                        pollingIssueService.removeIssueLogs(issueLogs)
                        pollingIssueService.syncIssueLogs(taskId, taskCategoryKey, issueLogs)
                        pollingIssueService.replaceIssueLogs(taskId, taskCategoryKey, issueLogs)
                        HttpResultLogger.logListResult(
                            "issue_log",
                            "taskId_categoryKey",
                            taskId.toString() + "" + "_" + "" + taskCategoryKey,
                            "issueLog",
                            issueLogs
                        )
                        updateProgress(1)
                        latch.countDown()
                    }
                },ErrorHandler("P12",currentRow)
            )
        }

    }
}
