package cn.nordalix.building.biz.sync.service.building

import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.common.TodoSubService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask as SyncProcess
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.building.biz.service.issue.BuildingIssueSyncService
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.sync.issue.BuildingIssueHelper
import cn.nordalix.building.domain.response.IssueTodoResponse
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch

class SyncBuildingTodoService : SyncBizService {

    /**
     * Set only by startSync, so calling stop before any startSync throws, because the lateinit
     * property is still unset.
     */
    private lateinit var process: SyncProcess
    /**
     * init must run before startSync, since Process is built from this lateinit context.
     */
    private lateinit var context: Context

    override fun startSync(bizConfig: BizSyncTask) {
        // Each startSync replaces the previous Process, so stop only reaches the latest one.
        process = Process(context, bizConfig.serviceName)
        process.listener = bizConfig.listener
        process.threadPool = bizConfig.threadPool
        process.prepare(bizConfig.task)
    }

    override fun configure(host: String, token: String) {
        BuildingHttpService.init(host, token)
    }

    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context;
    }

    class Process(
        context: Context,
        serviceName: String
    ) : SyncProcess(context, serviceName) {
        private val issueSyncService =
            ARouter.getInstance().navigation(BuildingIssueSyncService::class.java)
        private val todoSubService =
            ARouter.getInstance().navigation(TodoSubService::class.java)
        private val customLogService =
            ARouter.getInstance().navigation(CustomLogService::class.java)
        /**
         * Written by the download callback and read in prepare only after the second latch is
         * released.
         */
        private val projectIds = mutableSetOf<Long>()
        /**
         * Receives only 29, because fetchIssues adds categories from the already filtered list.
         */
        private val categoryClasses = hashSetOf<Int>()

        override fun prepare(bizTask: cn.nordalix.bizsync.entity.SyncTask) {
            initFromTask(bizTask)

            startSync()

            // This latch is released inside fetchDroppedInfos before it returns, so the real
            // waiting happens on that method's own latch.
            CountDownLatch(1).apply {
                fetchDroppedInfos(this)
                await()
            }

            // Holds prepare until the download callback has filled projectIds and categoryClasses;
            // when stopped, it is released at once and both sets stay empty.
            CountDownLatch(1).apply {
                fetchIssues(this)
                await()
            }

            // plan.syncRows must not be empty, because lastIndex of an empty list is -1. A missing
            // bundle is created before the values are written.
            plan.syncRows[plan.syncRows.lastIndex]
                .apply { if (rowBundle == null) rowBundle = Bundle() }
                .rowBundle
                .apply {
                    putString("gongcheng_PROJECT_ID", SqlUtils.joinLongIds(projectIds.toList()))
                    // The list is [29] when at least one issue was kept and empty otherwise.
                    putIntegerArrayList("gongcheng_CATEGORY_CLS", arrayListOf<Int>().apply { addAll(categoryClasses) })
                }

            completeStep { }

        }

        private fun fetchIssues(latch: CountDownLatch) {
            // isStopped is checked only before the request is sent, so a response that arrives
            // later is still processed.
            if (isStopped) {
                latch.countDown()
                return
            }
            BuildingHttpService.getInstance()
                .getIssueTodos(null)
                .subscribeOn(createScheduler())
                .subscribe(object : Consumer<IssueTodoResponse> {
                    override fun accept(t: IssueTodoResponse) {
                        // only category 29 issues are handled as todos here
                        val issueList = t.issue_list.filter { it.category_cls == 29 }

                        // Duplicate project ids collapse in the set, so ten issues from project 4
                        // add one id.
                        projectIds.addAll(issueList.map { it.project_id })
                        categoryClasses.addAll(issueList.map { it.category_cls })

                        BuildingIssueHelper.markAndSaveIssues(issueSyncService, issueList)

                        if (!ListUtils.isEmpty(issueList)) {
                            saveSafetyTodos(issueList)
                        }

                        // Grouping sends one upload per project; logs for projects 5, 5 and 8 make
                        // two calls.
                        val logList = t.log_list
                            .groupBy { it.project_id }

                        logList.forEach {
                            BuildingIssueHelper.uploadIssueLogs(
                                issueSyncService,
                                "gongcheng",
                                it.key,
                                it.value,
                                true,
                                null
                            )
                        }

                        // Attachments go up in a single call and are not filtered by category.
                        val attachmentList = t.attachment_list

                        BuildingIssueHelper.uploadIssueAttachments(
                            issueSyncService,
                            "gongcheng",
                            attachmentList
                        )

                        // Progress and the latch release happen only on this success path, after
                        // all saves and uploads have been started.
                        updateProgress(1)
                        latch.countDown()
                    }
                }, ErrorHandler("B16", currentRow))
        }

        private fun saveSafetyTodos(issueList: List<BuildingIssue>) {
            val todoSubs = BuildingIssueHelper.buildTodoSubs(issueList.filter {
                // Repeats the filter from fetchIssues, so every incoming issue passes here.
                it.category_cls == 29
            }, "safety_inspect")
            if (todoSubs.isNotEmpty()) {
                todoSubService.replaceTodoSubs("safety_inspect", todoSubs)
            }
        }

        private fun fetchDroppedInfos(latch: CountDownLatch) {
            val modulCodes = ModuleCodeHelper.getAllModuleCodes()
            // Picks issues by status across every module code, not only this module's.
            val issueDropped = issueSyncService.findIssuesByStatus(modulCodes)

            // No issues means one progress step and an immediate release of the caller's latch.
            if (issueDropped.isEmpty()) {
                this.updateProgress(1)
                latch.countDown()
            } else {
                // one report request per project and category
                val c = CountDownLatch(
                    issueDropped.groupBy { it.project_id }.values
                        .sumBy { issues -> issues.groupBy { it.category_cls }.size }
                ).apply {
                    // The count equals the number of distinct project and category pairs. For
                    // example, project 1 with categories 29 and 30 plus project 2 with 29 gives 3.
                    issueDropped
                        .groupBy { it.project_id }
                        .forEach issuesByProject@{ issuesByProject ->
                            if (issuesByProject.value.isEmpty()) return@issuesByProject
                            issuesByProject.value
                                .groupBy { it.category_cls }
                                .forEach issuesByCategory@{ issuesByCategory ->
                                    if (issuesByCategory.value.isEmpty()) return@issuesByCategory
                                    // The logs are built once per group. They are sent as JSON in
                                    // the report and reused for the file upload together with the
                                    // server's reply.
                                    val logs = issueSyncService.toUploadIssueLogs(issuesByCategory.value)
                                    // doOnError counts down as well, so a failed report still
                                    // frees its slot and c.await can return.
                                    BuildingHttpService.getInstance()
                                        .reportIssue(
                                            issuesByProject.key,
                                            issuesByCategory.key,
                                            Gson().toJson(logs),
                                            createScheduler()
                                        )
                                        .doOnError { countDown() }
                                        .subscribe(object : Consumer<List<String>> {
                                            override fun accept(response: List<String>) {
                                                issueSyncService.uploadIssueLogsWithFiles(
                                                    "gongcheng",
                                                    null,
                                                    logs,
                                                    response
                                                )
                                                countDown()
                                            }
                                        }, ErrorHandler("B07", currentRow))
                                }
                        }
                }
                // Blocks the calling thread until every group has answered, whether it succeeded
                // or failed.
                c.await()
                this.updateProgress(1)
                latch.countDown()
            }
        }
    }
}
