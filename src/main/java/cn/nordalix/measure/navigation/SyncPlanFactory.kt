package cn.nordalix.measure.navigation

import cn.nordalix.bizcore.helper.preference.LoginInfo
import cn.nordalix.bizsync.entity.SyncPlan

object SyncPlanFactory {
    fun createSyncPlan(): SyncPlan {
        // The user id is read on every call, so each plan belongs to whoever is logged in now.
        val userId = LoginInfo.getInstance().getUserId()
        return SyncPlan(8, userId)
    }
}
