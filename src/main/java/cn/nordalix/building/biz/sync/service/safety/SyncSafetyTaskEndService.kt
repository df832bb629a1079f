/*
 * Ends a safety task sync locally, with no network calls, so configure has nothing to set. prepare
 * reads the company id and an optional area id from the row bundle and the task id from the row
 * key. When no area id is present and the task is stored, the task is marked as updated with the
 * current time and saved. It then calls deleteTask with the company id, reports one unit of
 * progress and completes with an empty step.
 */
package cn.nordalix.building.biz.sync.service.safety

import android.content.Context
import common.base.constant.BaseConstant
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as EntitySyncTask
import cn.nordalix.building.biz.service.safety.SafetyTaskService

class SyncSafetyTaskEndService : SyncBizService {

    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    override fun configure(host: String, token: String) {
    }

    override fun stop() {
        process.stop()
    }

    internal class Process(context: Context, serviceName: String) :
            SyncTask(context, serviceName) {

        private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)

        override fun prepare(task: EntitySyncTask) {
            initFromTask(task)
            val companyId = currentRow.rowBundle.getLong("GROUP_ID")
            // null when the row carries no area, i.e. the whole task was synced
            val areaId = currentRow.rowBundle.getLong("AREA_ID", BaseConstant.LONG_INVALID_NUMBER).takeIf { it != BaseConstant.LONG_INVALID_NUMBER }
            val taskId: Long = rowKey.toLong()

            val todoTask = taskService.getTask(taskId)
            startSync()
            // Example: a row carrying AREA_ID 5 leaves the task unchanged; a row without it, for a
            // stored task, sets need_update false, had_update true and last_sync_time to now.
            if (areaId == null && todoTask != null) {
                todoTask.apply {
                    need_update = false
                    had_update = true
                    last_sync_time = System.currentTimeMillis()
                    taskService.saveTask(this)
                }
            }
            // Runs in both cases, with the company id read from GROUP_ID.
            taskService.deleteTask(companyId)

            updateProgress(1)
            // Completes with an empty block, so nothing is logged here.
            completeStep {

            }
        }
    }
}
