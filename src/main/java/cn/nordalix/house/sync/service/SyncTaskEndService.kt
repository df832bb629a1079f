/*
 * Finishes a task in sync: the service builds a Process step for each request, hands it the
 * request's listener and thread pool, then runs prepare. Process reads the task id and the
 * optional area from the current row. It marks a whole-task sync as updated, deletes the task
 * through TaskService, then reports progress and completes the step. stop reaches the last Process
 * built.
 */
package cn.nordalix.house.sync.service

import android.content.Context
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.house.biz.service.task.TaskService
import common.base.constant.BaseConstant
import framework.service.core.api.locator.ServiceLocator

class SyncTaskEndService : SyncBizService {

    private lateinit var context: Context
    private lateinit var process: SyncTask

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {
        private val taskService = ServiceLocator.getInstance().getService<TaskService>(TaskService::class.java)

        /**
         * initFromTask must run first, since currentRow and rowKey are read after it; rowKey must
         * parse as a Long.
         */
        override fun prepare(task: cn.nordalix.bizsync.entity.SyncTask) {
            initFromTask(task)
            val row = currentRow
            // A missing AREA_ID yields LONG_INVALID_NUMBER and so null. An AREA_ID of 42 keeps 42,
            // which skips the update below and leaves only the delete.
            val areaIdObj = row.rowBundle.getLong("AREA_ID", BaseConstant.LONG_INVALID_NUMBER)
            val areaId: Long? = if (areaIdObj != BaseConstant.LONG_INVALID_NUMBER) {
                areaIdObj
            } else {
                null
            }
            val taskId = rowKey.toLong()
            val task = taskService.getTaskById(taskId)
            startSync()
            // only a sync of the whole task (no area given) marks the task as updated
            if (areaId == null && task != null) {
                task.need_update = false
                task.had_update = true
                task.last_sync_time = System.currentTimeMillis()
                taskService.updateTask(task)
            }
            taskService.deleteTask(taskId)
            updateProgress(1)
            completeStep {
            }
        }
    }

    override fun configure(host: String, token: String) {

    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(config: BizSyncTask) {
        val taskEnd = Process(context, config.serviceName)
        process = taskEnd
        taskEnd.listener = config.listener
        taskEnd.threadPool = config.threadPool
        taskEnd.prepare(config.task)
    }

    override fun stop() {
        // Requires startSync to have run first, because process is set only there.
        process.stop()
    }
}
