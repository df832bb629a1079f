/*
 * Finishes the sync of one building task. startSync wraps the BizSyncTask in a private SyncTask
 * subclass, gives it the task's listener and thread pool, and runs its single prepare step on the
 * calling thread. That step takes the task id from the row key and an optional AREA_ID from the
 * row bundle. It stamps the local task's sync flags when no area id is present, then calls
 * deleteDeletedTasks, reports one progress unit and completes. configure does nothing.
 */
package cn.nordalix.building.biz.sync.service.building

import android.content.Context
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.building.biz.service.task.BuildingTaskService
import common.base.constant.BaseConstant

class SyncBuildingTaskEndService : SyncBizService {

    private lateinit var context: Context
    /**
     * Holds the running step so stop() can reach it; calling stop() before startSync leaves this
     * lateinit unset, and Kotlin throws.
     */
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(bizSyncTask: BizSyncTask) {
        val syncTaskEnd = Process(context, bizSyncTask.serviceName)
        process = syncTaskEnd
        syncTaskEnd.listener = bizSyncTask.listener
        syncTaskEnd.threadPool = bizSyncTask.threadPool
        syncTaskEnd.prepare(bizSyncTask.task)
    }

    override fun configure(host: String, token: String) {
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        private val buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)

        override fun prepare(syncTask: cn.nordalix.bizsync.entity.SyncTask) {
            super.initFromTask(syncTask)
            val currentRow = currentRow
            val rowKey = rowKey.toLong()
            // A missing AREA_ID key yields the invalid sentinel, which is turned into null so the
            // check below tests only for absence.
            var parentId: Long? = currentRow.rowBundle.getLong("AREA_ID", BaseConstant.LONG_INVALID_NUMBER)
            if (parentId == BaseConstant.LONG_INVALID_NUMBER) {
                parentId = null
            }
            val taskId = this.rowKey.toLong()
            val taskEntity = buildingTaskService.getTask(taskId)

            startSync()
            // Flags and sync time are set only when there is no area id and the task exists
            // locally; the deleteDeletedTasks call and the progress report below run in every
            // case.
            if (parentId == null && taskEntity != null) {
                taskEntity.need_update = false
                taskEntity.had_update = true
                taskEntity.last_sync_time = System.currentTimeMillis()
                buildingTaskService.updateTask(taskEntity)
            }
            buildingTaskService.deleteDeletedTasks(rowKey)
            updateProgress(1)

            completeStep {}
        }
    }
}
