package cn.nordalix.combine.biz.util

import android.app.Activity
import cn.nordalix.bizsync.util.SyncConnection

object SyncTaskHelper {

    /**
     * Pauses, then cancels the sync plan planKey, as TodoIssueHelper does for the to-do plan.
     */
    fun stopSyncTasks(activity: Activity, planKey: Int) {
        SyncConnection.runInSyncService(activity) {
            pauseSync(planKey)
            cancelTasks(planKey)
        }
    }
}
