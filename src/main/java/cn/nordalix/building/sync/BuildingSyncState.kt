/*
 * Process-wide holder for building sync state: the loaded building tasks, the active sync plan,
 * and the current task and project ids. The ids start at -1 and keep that value until their
 * setters are called.
 */
package cn.nordalix.building.sync

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizsync.entity.SyncPlan

object BuildingSyncState {

    var buildingTasks: List<BuildingTask> = listOf()
    var syncPlan: SyncPlan? = null
    private var currentTaskId = -1L
    private var currentProjectId = -1L

    fun getCurrentProjectId(): Long {
        return currentProjectId
    }

    fun getCurrentTaskId(): Long {
        return currentTaskId
    }

    fun setCurrentTaskId(currentTaskId: Long) {
        this.currentTaskId = currentTaskId
    }

    fun setCurrentProjectId(currentProjectId: Long) {
        this.currentProjectId = currentProjectId
    }
}
