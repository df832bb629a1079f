/*
 * Builds a SyncPlan from the user id in UserPreferences and a fixed first argument of 8.
 */
package cn.nordalix.measure.navigation

import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.entity.SyncPlan

object SyncPlanFactory {
    fun createSyncPlan(): SyncPlan {
        val userId = UserPreferences.getInstance().getUserId()
        return SyncPlan(8, userId)
    }
}
