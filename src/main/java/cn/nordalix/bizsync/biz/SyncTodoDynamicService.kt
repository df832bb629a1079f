package cn.nordalix.bizsync.biz

import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.SyncConfig.SyncDefaults
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncRow
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.bizsync.util.SyncDebugLogger

class SyncTodoDynamicService : SyncBizService {

    private lateinit var context: Context

    private lateinit var process: Process

    override fun init(context: Context) {
        this.context = context
    }

    override fun configure(host: String, token: String) {
        super.configure(host, token)
    }

    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    /**
     * Needs a prior startSync; otherwise the lateinit process is unset and Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        //service
        private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            startSync()

            // Without a current team the error is reported against the current row and no plan is
            // built.
            val teamId = teamService.currentTeam?.id
            if (teamId == null) {
                handleError(currentRow, BizException("E203", Exception("Find group failed")))
                return
            }

            val planRows = ArrayList<SyncRow>()

            val currentRow = currentRow

            val buildingProjectIdList = SqlUtils.parseLongIds(currentRow.rowBundle.getString("gongcheng" + "_PROJECT_ID"))
            // A missing class list becomes empty, so the category row below is still added,
            // carrying an empty list.
            val categoryClses = currentRow.rowBundle.getIntegerArrayList("gongcheng" + "_CATEGORY_CLS") ?: emptyList()

            // LinkedHashSet drops duplicates but keeps first-seen order, e.g. ids [5, 3, 5] give
            // area rows for 5 and 3 only.
            val uniqueProjectIds = LinkedHashSet<Long>()
            uniqueProjectIds.addAll(buildingProjectIdList)

            val uniqueCategoryClses = LinkedHashSet<Int>()
            uniqueCategoryClses.addAll(categoryClses)

            uniqueProjectIds.forEach {
                val row = SyncRow(it.toString())
                row.setServiceNames(mutableListOf("/bizsync/sync/common/area_and_user"))
                row.rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", it)
                }
                row.setModuleName("common")
                row.weight = SyncDefaults.retryLimit
                planRows.add(row)
            }

            // One category row for the whole team, keyed by team id and carrying the deduplicated
            // classes.
            val row = SyncRow(teamId.toString())
            row.setServiceNames(mutableListOf("/bizsync/sync/category_cls"))
            row.rowBundle = Bundle().apply {
                putIntegerArrayList("CATEGORY_CLSES", ArrayList<Int>().apply { addAll(uniqueCategoryClses) })
            }
            row.weight = SyncDefaults.priority
            planRows.add(row)

            buildingProjectIdList.forEach { projectId ->
                val todoRow = SyncRow(projectId.toString())
                todoRow.setServiceNames(mutableListOf("/building/sync/todo/relevant"))
                todoRow.weight = SyncDefaults.bufferCount
                todoRow.rowBundle = Bundle().apply {
                    putLong("PROJECT_ID", projectId)
                }
                todoRow.setModuleName("gongcheng")
                planRows.add(todoRow)
            }

            // common资源表
            val commonRow = SyncRow("common")
            // Module-wide resource rows with both targets cleared; the gongcheng row below lists
            // download and then upload.
            commonRow.setModuleName("common")
            commonRow.setServiceNames(
                    listOf("/bizsync/sync/resource/download"))
            commonRow.weight = SyncDefaults.timeoutSeconds
            commonRow.resourceTarget1 = null
            commonRow.resourceTarget2 = null
            planRows.add(commonRow)


            // gongcheng 资源表
            val gongchengRow = SyncRow("gongcheng")
            gongchengRow.setModuleName("gongcheng")
            gongchengRow.setServiceNames(
                    ArrayList<String>().apply {
                        add("/bizsync/sync/resource/download")
                        add("/bizsync/sync/resource/upload")
                    })
            gongchengRow.weight = SyncDefaults.batchSize + SyncDefaults.timeoutSeconds
            gongchengRow.resourceTarget1 = null
            gongchengRow.resourceTarget2 = null
            planRows.add(gongchengRow)


            plan.syncRows.addAll(planRows)

            // debug
            SyncDebugLogger.logPlan(plan)

            // Reached only after the plan is filled and logged.
            completeStep {
            }
        }
    }
}
