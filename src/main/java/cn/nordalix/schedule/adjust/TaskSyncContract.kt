/*
 * Entry point for syncing one task; TaskSyncPresenter implements it.
 */
package cn.nordalix.schedule.adjust

interface TaskSyncContract {
    fun syncTask(projectId: Long, taskId: Long)
}
