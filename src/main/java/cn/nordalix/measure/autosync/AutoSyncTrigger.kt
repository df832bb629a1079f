/*
 * Starts a sync for one measure task only when auto-sync is enabled in SyncPreferences, SyncSwitch
 * is open and MeasureTaskManager says the task needs an update; any failed check returns quietly.
 */
package cn.nordalix.measure.autosync

import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.measure.biz.manager.MeasureTaskManager
import cn.nordalix.measure.navigation.config.SyncSwitch
import cn.nordalix.measure.sync.options.SyncFlag

object AutoSyncTrigger {
    fun triggerAutoSync(taskId: Long) {
        val userSetting = SyncPreferences.getInstance()
        if (!userSetting.isAutoSyncEnabled()) return

        val isToB = SyncSwitch.isOpen()
        if (!isToB) return

        val task = MeasureTaskManager.getInstance().getTask(taskId)
        if (!MeasureTaskManager.getInstance().needsUpdate(task)) return

        val syncFlag = SyncFlag().apply {
            flag = true
        }

        // The sync covers this task alone, within its project, with the flag set.
        MeasureSyncManager.getInstance().startSync(task.project_id, listOf(task), syncFlag)
    }
}
