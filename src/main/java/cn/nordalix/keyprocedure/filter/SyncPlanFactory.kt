package cn.nordalix.keyprocedure.filter

import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.keyprocedure.sync.auto.ProcedureSyncTask

object SyncPlanFactory {
    fun createSyncPlan(): SyncPlan {
        val userId = UserPreferences.getInstance().userId
        val syncPlan: SyncPlan
        syncPlan = SyncPlan(7, userId)
        // The plan is silent exactly when ProcedureSyncTask reports a full sync.
        syncPlan.isSilent = ProcedureSyncTask.getInstance().isFullSync()
        return syncPlan
    }
}
