package cn.nordalix.keyprocedure.filter

import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.keyprocedure.module.sync.auto.BaseDataSyncManager

object SyncPlanFactory {
    fun createSyncPlan(): SyncPlan {
        val userId = UserPreferences.getInstance().userId
        val syncPlan: SyncPlan
        syncPlan = SyncPlan(7, userId)
        // The plan is silent exactly when BaseDataSyncManager reports a full sync.
        syncPlan.isSilent = BaseDataSyncManager.getInstance().isFullSync()
        return syncPlan
    }
}
