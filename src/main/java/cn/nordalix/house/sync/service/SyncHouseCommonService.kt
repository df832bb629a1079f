/*
 * Runs one sync job for the house module. SyncHouseCommonService is the SyncBizService entry
 * point: init stores the Context, configure points HouseSyncApi at a host and token, and startSync
 * builds a private Process, gives it the job's listener and thread pool, and calls prepare.
 * Process reads project, task, area and download flags from the current row's bundle, then starts
 * asynchronous requests in two batches, each guarded by its own CountDownLatch. The first batch
 * pushes local changes per task along with some base pulls, and the second pulls issue,
 * acceptance, log and repossession data. Incremental pulls keep a per-task cursor in
 * HttpPortService.
 */
package cn.nordalix.house.sync.service

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.ProjectSettingV2
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.db.dataobject.house.HouseCategoryNecessaryLog
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.base.setting.ProjectSettingService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizcore.sync.TimestampConverter
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.house.biz.service.CheckLogManager
import cn.nordalix.house.biz.service.HouseAcceptanceItemService
import cn.nordalix.house.biz.service.HouseProjCustomSettingService
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.house.biz.service.HouseTaskSquadService
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.category.CategoryNecessaryLogService
import cn.nordalix.house.biz.service.issue.IssueSyncService
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.category.IssueSyncHelper
import cn.nordalix.house.domain.condition.TaskFilterCondition
import cn.nordalix.house.domain.response.IssueListResponse
import cn.nordalix.house.domain.response.IssueRoleResponse
import cn.nordalix.house.sync.api.HouseSyncApi
import com.google.gson.Gson
import common.base.constant.BaseConstant
import common.base.util.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SyncHouseCommonService : SyncBizService {
    /**
     * Set only by init(). startSync reads it, so init must run before startSync or the lateinit
     * access throws.
     */
    private lateinit var context: Context
    /**
     * Set only by startSync(). Calling stop() before any startSync throws an
     * uninitialized-property error instead of doing nothing.
     */
    private lateinit var process: SyncTask

    override fun configure(host: String, token: String) {
        HouseSyncApi.init(host, token)
    }

    override fun startSync(config: BizSyncTask) {
        // A new Process is built for every startSync call, so per-run state (the service lookups
        // and categoryClsSet) is not carried over between runs.
        val common = Process(context, config.serviceName)
        process = common
        common.listener = config.listener
        common.threadPool = config.threadPool
        // listener and threadPool are assigned before prepare, because prepare starts requests and
        // blocks until both batches finish or the run is stopped.
        common.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        /**
         * Passed unchanged as the key argument to the issue sync calls in pushIssues, pullIssues
         * and pullIssuePatch.
         */
        private val syncKey = "yanfang"

        /**
         * All seven services are looked up through ARouter when the Process is constructed, before
         * prepare runs.
         */
        private val projectService: ProjectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
        private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
        private val taskService: TaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
        private val issueSyncService: IssueSyncService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSyncService::class.java)
        private val httpPortService: HttpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        private val projectSettingService: ProjectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectSettingService::class.java)
        private val categoryNecessaryLogService: CategoryNecessaryLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryNecessaryLogService::class.java)

        /**
         * Filled only by pullTaskList's success handler, which runs on the request's scheduler,
         * not on the thread running prepare.
         */
        private val categoryClsSet: MutableSet<Int> = mutableSetOf()

        override fun prepare(task: SyncTaskInfo) {
            // currentRow and plan are used only after initFromTask(task) has run.
            initFromTask(task)

            val row = currentRow
            // Bundle.getLong returns 0 when PROJECT_ID is absent, so a row without it syncs with
            // project id 0.
            val projectId = row.rowBundle.getLong("PROJECT_ID")
            val projectList = projectService.getAllProjectsOfTypeA()
            val projectIdList = mutableListOf<Long>()
            for (project in projectList) {
                projectIdList.add(project.id)
            }
            // Projects 7 and 9 become "7,9". This list goes to pullIssueFields and
            // pullAcceptanceItemsSetting, while projectId from the row drives the rest.
            val projectIds = TextUtils.join(",", projectIdList)

            // Null when the key is absent. In that case no per-task work runs: taskSize is 0 and
            // the second batch is skipped.
            val taskIds = row.rowBundle.getLongArray("TASK_ID_ARRAY")
            // A missing AREA_ID and an explicit LONG_INVALID_NUMBER both become null.
            // pushCheckLogs then skips the upload, and the other calls receive null as their area
            // filter.
            val areaId = row.rowBundle.getLong("AREA_ID", BaseConstant.LONG_INVALID_NUMBER).takeIf { it != BaseConstant.LONG_INVALID_NUMBER }
            val planId = plan.planId.toLong()

            // getBoolean defaults to false, so photos are not downloaded unless the row sets this
            // flag. The two flags below default to true when their key is missing.
            val downloadPhoto = row.rowBundle.getBoolean("DOWNLOAD_PHOTO_SETTING")
            val downloadBeforeThreeMonth = if (row.rowBundle.containsKey("DOWNLOAD_BEFORE_THREE_MONTH_SETTING")) {
                row.rowBundle.getBoolean("DOWNLOAD_BEFORE_THREE_MONTH_SETTING")
            } else {
                true
            }

            val downloadPassAuditPhoto = if (row.rowBundle.containsKey("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING")) {
                row.rowBundle.getBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING")
            } else {
                true
            }

            val teamList = teamService.getTeams()
            val teamIdList = mutableListOf<Long>()
            for (team in teamList) {
                teamIdList.add(team.id)
            }
            // Team ids are joined the same way as project ids and are used only by
            // pullAcceptanceItemsSetting.
            val teamIds = TextUtils.join(",", teamIdList)

            startSync()

            val taskSize = taskIds?.size ?: 0

            // 第一批：上传 + 基础下载
            var latchMax = taskSize * 6 + 3
            // The count is 3 project-level calls (task list, custom settings, issue fields) plus 6
            // calls per task. For 2 task ids that gives 3 + 2 × 6 = 15. Adding or removing a call
            // here means changing this formula, or the wait below never ends.
            val firstStepLatch = CountDownLatch(latchMax)
            // Each call returns after starting its request. The latch is counted down later, from
            // a success handler or from a branch that found nothing to send.
            pullTaskList(projectId, firstStepLatch)

            pullProjCustomSettings(projectId, firstStepLatch)

            pullIssueFields(projectIds, firstStepLatch)

            if (taskIds != null) {
                for (loopTaskId in taskIds) {
                    // The four push calls run here in the first batch, so for the same task they
                    // finish before any pull in the second batch is started.
                    pushIssues(projectId, loopTaskId, areaId, planId, firstStepLatch)

                    pushCategoryNecessaryLogs(projectId, loopTaskId, areaId, firstStepLatch)

                    pushCheckLogs(projectId, loopTaskId, areaId, firstStepLatch)

                    // 上传水电信息
                    val taskOptional = taskService.getTaskById(loopTaskId)
                    // Null when no stored task has this id. pushRepossession and the second-batch
                    // calls that take taskOptional treat null as "nothing to do" and still count
                    // the latch down.
                    pushRepossession(taskOptional, areaId, firstStepLatch)

                    pullIssueMembers(loopTaskId, firstStepLatch)

                    pullTaskSquad(loopTaskId, firstStepLatch)
                }
            }

            // Polls once a second instead of blocking forever, so stop() takes effect. Methods
            // that bail out on isStopped return without counting down, and this loop is what lets
            // prepare leave in that case. completeStep is then never reached.
            while (!firstStepLatch.await(1, TimeUnit.SECONDS)) {
                if (isStopped) return
            }

            // 第二批：拉取问题相关数据
            if (taskIds != null) {
                // The count is 8 calls per task: issues, issue patch, acceptance settings,
                // acceptance items, receive conditions, necessary logs, check logs and
                // repossession. For 2 tasks it is 16.
                latchMax = taskSize * 8
                val pullIssueListLatch = CountDownLatch(latchMax)
                for (loopTaskId in taskIds) {
                    // Read on this thread before pullIssues is started. pullIssues saves a new
                    // value only from its last-page callback, so the patch request below uses the
                    // cursor stored before this run's issue pull.
                    val updatedSecond = httpPortService.getUpdatedSecond(PULL_ISSUE_LIST_API, loopTaskId.toString())
                    pullIssues(projectId, loopTaskId, planId, downloadPhoto, downloadBeforeThreeMonth, downloadPassAuditPhoto, pullIssueListLatch)

                    pullIssuePatch(projectId, loopTaskId, updatedSecond, downloadPhoto, downloadBeforeThreeMonth, downloadPassAuditPhoto, pullIssueListLatch)

                    val taskOptional = taskService.getTaskById(loopTaskId)

                    // 拉取任务验收项设置
                    pullAcceptanceItemsSetting(taskOptional, projectIds, teamIds, pullIssueListLatch)

                    // 拉取任务验收项
                    pullAcceptanceItems(loopTaskId.toString(), pullIssueListLatch)

                    // 获取任务验收条件
                    pullReceiveConditionSettings(loopTaskId.toString(), pullIssueListLatch)

                    pullCategoryNecessaryLogs(projectId, loopTaskId, pullIssueListLatch)

                    // 拉取巡查记录
                    pullCheckLogs(loopTaskId, planId, pullIssueListLatch)

                    // 拉取水电信息
                    pullRepossession(taskOptional, pullIssueListLatch)
                }
                // Same stop-aware wait as the first batch. It is reached only when taskIds is
                // non-null.
                while (!pullIssueListLatch.await(1, TimeUnit.SECONDS)) {
                    if (isStopped) return
                }
            }

            // Reached only when every latch has hit zero without the run being stopped.
            completeStep {}
        }

        /**
         * 拉任务清单
         */
        private fun pullTaskList(projectId: Long, latch: CountDownLatch) {
            // The stopped check comes before the request is made, so a stopped run neither sends
            // it nor counts the latch down. This is the pattern for every stopped check that
            // guards a request in this class.
            if (isStopped) {
                return
            }
            HouseSyncApi.getInstance().pullTasks(createScheduler()).subscribe(Consumer { taskList ->
                taskService.saveTasks(taskList)
                // The set is rebuilt rather than added to. It ends up holding the category_cls of
                // this project's tasks whose category is among
                // ModuleCodeHelper.getSpecialModuleCodes().
                categoryClsSet.clear()

                // Queries the stored tasks after saveTasks, so the tasks just pulled are included.
                // Only tasks of this row's project whose category is in the special module list
                // are matched.
                val condition = TaskFilterCondition()
                condition.projectIds = listOf(projectId)
                condition.categoryClsList = ModuleCodeHelper.getSpecialModuleCodes()

                val tasks = taskService.queryTasks(condition)
                for (task in tasks) {
                    categoryClsSet.add(task.category_cls)
                }

                // Counts down only in the success handler. Errors go to ErrorHandler with this
                // method's code and the current row.
                updateProgress(1)
                latch.countDown()
            }, ErrorHandler("House01", currentRow))
        }

        /**
         * Pulls the receive-condition settings of one task and converts them to ProjectSettingV2
         * rows through the response's adapter.
         */
        private fun pullReceiveConditionSettings(taskId: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance()
                    .pullTaskReceiveConditionSetting(createScheduler(), taskId)
                    .subscribe(Consumer { taskResponse ->
                        val settingList = mutableListOf<ProjectSettingV2>()

                        val settings = taskResponse.receiveCondition2SettingAdapter()
                        if (settings.isNotEmpty()) {
                            settingList.addAll(settings)
                        }
                        // An empty conversion result skips saveProjectSettings, so nothing is
                        // written for that task. Progress and the latch still advance.
                        if (settingList.isNotEmpty()) {
                            projectSettingService.saveProjectSettings(settingList)
                        }
                        updateProgress(1)

                        latch.countDown()
                    }, ErrorHandler("House74", currentRow))
        }

        /**
         * Used by pushIssues to dump the pending and converted issue lists, each as JSON.
         */
        fun sendLog(key: String, data: String) {
            Logger.error("sendLog: key: $key, data: $data")
        }

        /**
         * 推送问题修改
         */
        fun pushIssues(projectId: Long, taskId: Long, areaId: Long?, planId: Long, latch: CountDownLatch) {
            // 获取上传的问题
            val needUploadIssueList = issueSyncService.getIssuesByTaskId(taskId, areaId)
            // Logger.error writes the full JSON of every pending issue on each sync, whatever the log
            // level.
            sendLog("needUploadIssueList", JsonUtils.toJson(needUploadIssueList))

            // Converts the pending issues into the upload form. If the result is empty, nothing is
            // sent, even when needUploadIssueList had entries.
            val uploadIssueLogList = issueSyncService.toUploadIssues(context, needUploadIssueList)

            sendLog("uploadIssueLogList", JsonUtils.toJson(uploadIssueLogList))

            // This early exit counts down even when the run is already stopped. That is harmless,
            // because the latch wait returns on isStopped anyway.
            if (uploadIssueLogList.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }

            // 发送网络请求
            val uploadIssuesString = Gson().toJson(uploadIssueLogList)
            if (isStopped) {
                return
            }
            // The server replies with the uuids that failed. updateUploadedIssueLogs gets both the
            // full sent list and those failures, so it can settle each sent log.
            HouseSyncApi.getInstance().pushIssues(projectId, uploadIssuesString, createScheduler())
                    .subscribe(Consumer { failedIssueUuidList ->
                        // 更新上传结果
                        issueSyncService.updateUploadedIssueLogs(syncKey, taskId, uploadIssueLogList, failedIssueUuidList, planId)

                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House05", currentRow))
        }

        /**
         * 拉取问题清单
         */
        private fun pullIssues(projectId: Long,
                               taskId: Long,
                               planId: Long,
                               downloadPhotoSetting: Boolean,
                               downloadBeforeThreeMonth: Boolean,
                               downloadPassAuditPhoto: Boolean,
                               latch: CountDownLatch) {
            // lastId is the paging cursor. The first page is requested with 0, and a response
            // whose last_id is 0 marks the last page.
            var lastId = 0L
            var taskIssueLogCount = 0
            var addCount = 0
            var deleteCount = 0
            // Stored cursor for this task under the "House06" key. The same value is sent with
            // every page of this run.
            val updateSpaceTime = httpPortService.getUpdatedSecond(PULL_ISSUE_LIST_API, taskId.toString())

            // Collects uuids across all pages. The HashSet keeps an issue that appears on two
            // pages from being counted twice in the final log.
            val loopUuidSet = HashSet<String>()
            var times = 0

            if (isStopped) {
                return
            }
            // The range only drives the paging. concatMap requests one page at a time, and
            // takeUntil ends the stream, so the upper bound is never reached in practice.
            Observable.range(0, Integer.MAX_VALUE)
                    .subscribeOn(createScheduler())
                    .concatMap(Function<Int, ObservableSource<IssueListResponse>> {
                        // This lambda runs only after the previous page's consumer has set lastId,
                        // so each request carries the cursor returned by the page before it.
                        HouseSyncApi.getInstance().pullIssueList(taskId, lastId, updateSpaceTime).toObservable()
                    })
                    .takeUntil(Predicate<IssueListResponse> { loopResponse ->
                        (loopResponse.last_id != null && loopResponse.last_id == 0L) || isStopped
                    })
                    .subscribe(Consumer { response ->
                        val loopIssueList = response.issue_list
                        val loopIssueUuidList: MutableList<String> = mutableListOf()
                        for (issRue in loopIssueList) {
                            loopIssueUuidList.add(issRue.uuid)
                        }
                        loopUuidSet.addAll(loopIssueUuidList)
                        val loopIssLogList = response.log_list
                        val loopAttachmentList = response.attachment_list
                        taskIssueLogCount += loopIssLogList?.size ?: 0

                        // The helper calls run in this order for every page: mark unrelated
                        // issues, then issues, then issue logs, then attachments.
                        IssueSyncHelper.markUnrelatedIssues(taskId, planId, loopIssueList, loopIssLogList)
                        IssueSyncHelper.syncIssues(issueSyncService, loopIssueList)
                        // 同步 IssueLog (根据 flag 差异化处理下载的问题 log)
                        IssueSyncHelper.syncIssueLogs(issueSyncService, syncKey, projectId, loopIssLogList, downloadPhotoSetting, downloadBeforeThreeMonth, downloadPassAuditPhoto, taskId)
                        // 同步 IssueAttachment
                        IssueSyncHelper.syncAttachments(issueSyncService, syncKey, loopAttachmentList, taskId)
                        // Only status 1 counts as an added attachment. A null status or any other
                        // value is counted as a delete. For statuses [1, 0, null] that gives add =
                        // 1 and delete = 2.
                        for (item in loopAttachmentList) {
                            val status = item.status
                            if (status == null || status != 1) {
                                deleteCount++
                                continue
                            }
                            addCount++
                        }

                        // The first 9 pages report one progress unit each. The last page tops the
                        // total up to 10, so one task's issue pull always reports 10 units: 3
                        // pages give 3 + 7, and 12 pages give 9 + 1.
                        if (times < 9) {
                            updateProgress(1)
                            times++
                        }

                        lastId = response.last_id

                        if (lastId == 0L) {
                            // Saving the response timestamp as the new cursor happens only on the
                            // last page, so a pull stopped midway keeps the old cursor and the
                            // next run asks from the same point.
                            val timestamp = response.httpResponse.timestamp
                            httpPortService.saveUpdatedSecond(PULL_ISSUE_LIST_API, timestamp, taskId.toString())
                            HttpResultLogger.logResult("issue", "taskId", taskId.toString(), "issue", loopUuidSet.size)
                            HttpResultLogger.logResult("issueLog", "taskId", taskId.toString(), "issueLog", taskIssueLogCount)
                            val logMap = HashMap<String, Int>()
                            logMap["add"] = addCount
                            logMap["delete"] = deleteCount
                            HttpResultLogger.logMapResult("IssueAttachment", "taskId", taskId.toString(), logMap)
                            val updateProgress = 10 - times
                            if (updateProgress > 0) {
                                updateProgress(updateProgress)
                            }
                            // Counted down once per task, on the last page only. Earlier pages
                            // never touch the latch.
                            latch.countDown()
                        }

                    }, ErrorHandler("House06", currentRow))
        }

        /**
         * Pages through the issue members of one task with the same lastId cursor and takeUntil
         * pattern as pullIssues. Its cursor is stored under the "House08" key.
         */
        private fun pullIssueMembers(taskId: Long, latch: CountDownLatch) {
            var lastId = 0L
            var taskIssueLogCount = 0
            val updatedSecond = httpPortService.getUpdatedSecond(GET_ISSUE_MEMBERS_API, taskId.toString())
            if (isStopped) {
                return
            }

            Observable.range(0, Integer.MAX_VALUE)
                    .subscribeOn(createScheduler())
                    .concatMap(Function<Int, ObservableSource<IssueRoleResponse>> {
                        HouseSyncApi.getInstance()
                                .pullIssueRoles(taskId, updatedSecond, lastId).toObservable()
                    })
                    .takeUntil(Predicate<IssueRoleResponse> { issueRoleResponse ->
                        (issueRoleResponse.last_id != null && issueRoleResponse.last_id == 0L) || isStopped
                    })
                    .subscribe(Consumer { issueRoleResponse ->
                        val memberList = issueRoleResponse.member_list
                        // This counter holds members, not issue logs. It is the figure logged once
                        // paging ends.
                        taskIssueLogCount += memberList.size

                        IssueSyncHelper.syncIssueRoles(memberList)

                        // Setting lastId here is what the next concatMap request reads. A value of
                        // 0 makes this page the last.
                        lastId = issueRoleResponse.last_id
                        if (lastId == 0L) {
                            val timestamp = issueRoleResponse.httpResponse.timestamp
                            httpPortService.saveUpdatedSecond(GET_ISSUE_MEMBERS_API, timestamp, taskId.toString())
                            HttpResultLogger.logResult("/houseqm/v3/papi/houseqm/issue_members/", "taskId", taskId.toString(), "issue", taskIssueLogCount)
                            // Unlike pullIssues, progress moves by a single unit, and only on the
                            // last page.
                            updateProgress(1)

                            latch.countDown()
                        }
                    }, ErrorHandler("House08", currentRow))
        }

        private fun pullCategoryNecessaryLogs(projectId: Long, taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            if (isStopped) {
                return
            }

            // Uses "House12" as the cursor key. It is read here, and no save under this key occurs
            // anywhere in this class.
            val updateTime = httpPortService.getUpdatedSecond("House12", taskId.toString())

            HouseSyncApi.getInstance()
                    .pullCategoryNecessaryLogs(projectId, taskId, updateTime)
                    .subscribeOn(createScheduler())
                    .subscribe(Consumer { taskResponse ->
                        TimestampConverter.toMillis(HouseCategoryNecessaryLog::class.java, taskResponse, "check_at")
                        // updateTime == 0L is passed as a flag, true when no cursor is stored for
                        // this task, so syncLogs can tell a first fetch from an incremental one.
                        // TimestampConverter is applied to the response's check_at field
                        // beforehand.
                        categoryNecessaryLogService.syncLogs(taskId, updateTime == 0L, taskResponse)
                        updateProgress(1)

                        latch.countDown()
                    }, ErrorHandler("House12", currentRow))
        }

        private fun pullProjCustomSettings(projectId: Long, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            HouseSyncApi.getInstance()
                    .pullProjCustomSettings(java.lang.Long.toString(projectId), createScheduler())
                    .subscribe(Consumer { pcList ->
                        // 同步 HouseProjCustomSetting
                        HouseProjCustomSettingService.getInstance().replaceSettings(pcList)
                        // replaceSettings receives the whole pulled list for this project in one
                        // call.
                        updateProgress(1)

                        latch.countDown()
                    }, ErrorHandler("House21", currentRow))
        }

        /**
         * Runs per task in the second batch. The task's category_cls, the joined project ids and
         * the joined team ids select which acceptance item settings are fetched.
         */
        private fun pullAcceptanceItemsSetting(houseTask: HouseTask?, projectId: String, teamId: String, latch: CountDownLatch) {
            // A task id with no stored task still reports progress and counts down, so the
            // second-batch latch can reach zero.
            if (houseTask == null) {
                updateProgress(1)
                latch.countDown()
                return
            }

            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance()
                    .pullAcceptanceItemsSetting(
                            null,
                            teamId,
                            houseTask.category_cls,
                            projectId,
                            createScheduler())
                    .subscribe(Consumer { list ->
                        HouseAcceptanceItemService.getInstance().replaceAllItems(list)
                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House04", currentRow))
        }

        /**
         * Pulls issue log and attachment changes for one task from startSecond, the cursor prepare
         * read before pullIssues started. It is a single request with no paging, and no cursor is
         * saved here.
         */
        private fun pullIssuePatch(projectId: Long,
                                   taskId: Long,
                                   startSecond: Long,
                                   downloadPhotoSetting: Boolean,
                                   downloadBeforeThreeMonth: Boolean,
                                   downloadPassAuditPhoto: Boolean,
                                   latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            HouseSyncApi.getInstance().pullIssuePatches(taskId, startSecond)
                    .subscribeOn(createScheduler())
                    .subscribe(Consumer { response ->
                        val loopIssLogList = response.log_list
                        val loopAttachmentList = response.attachment_list
                        // 同步 IssueLog (根据 flag 差异化处理下载的问题 log)
                        IssueSyncHelper.syncIssueLogs(issueSyncService, syncKey, projectId, loopIssLogList, downloadPhotoSetting, downloadBeforeThreeMonth, downloadPassAuditPhoto, taskId)
                        // 同步 IssueAttachment
                        if (loopAttachmentList != null) {
                            // Attachments are synced only when the list is present. Issue logs
                            // above are passed to the helper even when null.
                            IssueSyncHelper.syncAttachments(issueSyncService, syncKey, loopAttachmentList, taskId)
                        }
                        var logCount = 0
                        var addCount = 0
                        var deleteCount = 0
                        logCount += loopIssLogList?.size ?: 0
                        // Uses the same status rule as pullIssues: 1 counts as added, and anything
                        // else, including null, counts as deleted.
                        for (item in loopAttachmentList!!) {
                            val status = item.status
                            if (status == null || status != 1) {
                                deleteCount++
                                continue
                            }
                            addCount++
                        }
                        val logMap = HashMap<String, Int>()
                        logMap["add"] = addCount
                        logMap["delete"] = deleteCount
                        // Counts are logged under "IssuePatch:" names, apart from the totals that
                        // pullIssues logs.
                        HttpResultLogger.logMapResult("IssuePatch:IssueAttachment", "taskId", taskId.toString(), logMap)
                        HttpResultLogger.logResult("IssuePatch:IssueLog", "taskId", taskId.toString(), "issueLog", logCount)
                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House10", currentRow))
        }

        /**
         * 上传巡查类别必要记录
         */
        private fun pushCategoryNecessaryLogs(projectId: Long, taskId: Long, areaId: Long?, latch: CountDownLatch) {
            // Selects the logs of this task flagged as needing upload. A null areaId is put into
            // the condition as is.
            val condition = CategoryNecessaryLogCondition()
            condition.taskId = taskId
            condition.areaId = areaId
            condition.needUpload = true

            val logList = categoryNecessaryLogService.queryLogs(condition)
            // The converted list is both what is sent and what markLogsUploaded receives, so only
            // the rows actually sent get marked.
            val uploadLogList = categoryNecessaryLogService.toUploadLogs(logList)
            if (uploadLogList.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }

            // 发送网络请求
            val logListString = Gson().toJson(uploadLogList)
            // The stopped check comes after the database query and the JSON build, so a stop here
            // still costs the local work but sends nothing.
            if (isStopped) {
                return
            }
            HouseSyncApi.getInstance()
                    .pushCategoryNecessaryLog(projectId, taskId, logListString)
                    .subscribeOn(createScheduler())
                    .subscribe(Consumer {
                        // 更新上传结果
                        categoryNecessaryLogService.markLogsUploaded(uploadLogList)

                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House13", currentRow))
        }

        @SuppressLint("CheckResult")
        fun pushCheckLogs(projectId: Long, taskId: Long, areaId: Long?, latch: CountDownLatch) {
            if (areaId == null) {
                updateProgress(1)
                latch.countDown()
                return
            }
            // Only reached with a non-null area. Without an area id, check logs are not pushed at
            // all.
            val uploadLogList = CheckLogManager.findUploadedLogs(taskId, areaId)
            if (uploadLogList.isEmpty()) {
                updateProgress(1)
                latch.countDown()
                return
            }
            // 发送网络请求
            val gson = Gson()
            val logListString = gson.toJson(uploadLogList)

            if (isStopped) {
                return
            }
            // The server returns a list of check logs. The handler passes the sent logs and the
            // returned logs to CheckLogManager, then calls markSaved on the sent list.
            HouseSyncApi.getInstance().pushCheckInfo(projectId, logListString, createScheduler())
                    .subscribe(Consumer { checkLogList ->
                        CheckLogManager.uploadLogs(taskId, uploadLogList)
                        CheckLogManager.uploadDownloadLogs(taskId, checkLogList)

                        CheckLogManager.markSaved(uploadLogList)

                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House68", currentRow))
        }

        /**
         * Pushes the repossession records built for one task and area. On success it applies the
         * records the server returns in the same way pullRepossession does.
         */
        fun pushRepossession(task: HouseTask?, areaId: Long?, countDownLatch: CountDownLatch) {
            if (task == null) {
                updateProgress(1)
                countDownLatch.countDown()
                return
            }
            val uploadInfoList = HouseReportService.getInstance().buildUploadInfos(task, areaId)
            // An empty build result counts down without a request, just like a null task.
            if (uploadInfoList.isEmpty()) {
                updateProgress(1)
                countDownLatch.countDown()
                return
            }

            val gson = Gson()
            val logListString = gson.toJson(uploadInfoList)

            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance()
                    .pushRepossessionInfo(logListString, task.category_cls, createScheduler())
                    .subscribe(Consumer { repossessionInfoDTO ->
                        HouseReportService.getInstance().uploadReportFiles(task.task_id, uploadInfoList)
                        // The sent records are deleted right after their files are handed to
                        // uploadReportFiles, and before the returned data is applied.
                        HouseReportService.getInstance().deleteUploaded(uploadInfoList)

                        val repossessionInfoList = repossessionInfoDTO.repossessionInfo
                        val meterRecordList = repossessionInfoDTO.repossessionMeterRecord

                        HouseReportService.getInstance().downloadReportFiles(task.task_id,
                                repossessionInfoList,
                                meterRecordList)
                        // sync_flag is set on the returned meter records before applyBatchChanges,
                        // so the flag goes into the same batch write. A null list is skipped.
                        meterRecordList?.forEach {
                            it.sync_flag = true
                        }
                        HouseReportService.getInstance().applyBatchChanges(repossessionInfoList, meterRecordList)

                        updateProgress(1)
                        countDownLatch.countDown()
                    }, ErrorHandler("House18", currentRow))
        }

        /**
         * Pulls the squads and their members for one task in a single request.
         */
        private fun pullTaskSquad(taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance()
                    .pullTaskSquadAndMembers(taskId, createScheduler())
                    .subscribe(Consumer { task ->
                        val squadList = task.squadList
                        val memberList = task.memberList

                        // Both replacements are keyed by taskId and run in this order inside the
                        // success handler.
                        HouseTaskSquadService.getInstance().replaceSquads(taskId, squadList)
                        TaskRoleHelper.getInstance().replaceTaskRoles(taskId, memberList)

                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House03", currentRow))
        }

        /**
         * Pulls the acceptance items of one task. pullAcceptanceItemsSetting pulls the
         * category-level settings.
         */
        private fun pullAcceptanceItems(taskId: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance()
                    .pullTaskAcceptanceItemsSetting(taskId, createScheduler())
                    .subscribe(Consumer { list ->
                        HouseAcceptanceItemService.getInstance().replaceTaskItems(list)
                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House75", currentRow))
        }

        /**
         * Pulls all check logs of one task in one request, without a cursor.
         */
        @SuppressLint("CheckResult")
        private fun pullCheckLogs(taskId: Long, planId: Long, latch: CountDownLatch) {
            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance().pullCheckInfo(taskId, createScheduler())
                    .subscribe(Consumer { checkLogList ->
                        CheckLogManager.uploadDownloadLogs(taskId, checkLogList)
                        // 保存巡查
                        CheckLogManager.saveLogs(checkLogList, planId)

                        // This runs after uploadDownloadLogs and saveLogs, the same download step
                        // pushCheckLogs uses for its returned logs. saveLogs also receives the
                        // plan id.
                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House69", currentRow))
        }

        /**
         * The download-only half of pushRepossession. It needs a stored task for its task_id and
         * category_cls, and a null task only advances progress and the latch.
         */
        private fun pullRepossession(task: HouseTask?, latch: CountDownLatch) {
            if (task == null) {
                updateProgress(1)
                latch.countDown()
                return
            }

            if (isStopped) {
                return
            }

            HouseSyncApi.getInstance()
                    .pullRepossessionInfo(task.task_id, task.category_cls,  createScheduler())
                    .subscribe(Consumer { repossessionInfoDTO ->
                        val repossessionInfoList = repossessionInfoDTO.repossessionInfo
                        val meterRecordList = repossessionInfoDTO.repossessionMeterRecord

                        HouseReportService.getInstance().downloadReportFiles(task.task_id,
                                repossessionInfoList,
                                meterRecordList)

                        // The flag is set before the batch write, as in pushRepossession. A null
                        // meter list is skipped.
                        meterRecordList?.forEach {
                            it.sync_flag = true
                        }

                        HouseReportService.getInstance().applyBatchChanges(repossessionInfoList, meterRecordList)

                        updateProgress(1)
                        latch.countDown()
                    }, ErrorHandler("House19", currentRow))
        }

        /**
         * Takes the comma-joined ids of all projects of type A, not only this row's project, and
         * passes null as the second filter.
         */
        private fun pullIssueFields(projectIdList: String, latch: CountDownLatch) {
            if (isStopped) {
                return
            }
            HouseSyncApi.getInstance()
                    .pullIssueFieldSettings(projectIdList, null, createScheduler())
                    .subscribe(Consumer { issueFields ->
                        // 同步 IssueField
                        HouseIssueService.getInstance().replaceIssueFields(issueFields)
                        // replaceIssueFields receives the whole pulled list.
                        updateProgress(1)

                        latch.countDown()
                    }, ErrorHandler("House20", currentRow))
        }

        /**
         * These keys are used with getUpdatedSecond and saveUpdatedSecond, together with the task
         * id string, so each task keeps its own cursor per API. They match the ErrorHandler codes
         * of pullIssues and pullIssueMembers.
         */
        companion object {
            private const val PULL_ISSUE_LIST_API = "House06"
            private const val GET_ISSUE_MEMBERS_API = "House08"
        }
    }

}
