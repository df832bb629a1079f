/*
 * Records when a sync plan last finished and turns that into the seconds still to wait before
 * another run. The time is kept in user-scoped shared preferences under a key built from the plan
 * id and tag. markFinished writes the current time, and getRemainingWait reads it back.
 */
package cn.nordalix.bizsync.util

import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizsync.entity.SyncPlan

object SyncFinishedTimeRecorder {
    private fun getSecondsSinceFinished(plan: SyncPlan): Long {
        return (System.currentTimeMillis() - getFinishedTime(plan)) / 1000
    }

    private fun buildFinishedTimeKey(plan: SyncPlan): String {
        return "sync_finished_time_" + plan.planId + "_" + plan.tag
    }

    private fun getFinishedTime(plan: SyncPlan): Long {
        plan.tag
        return SharedPrefs.getInstance().getUserLong(buildFinishedTimeKey(plan), 0)
    }

    fun markFinished(syncPlan: SyncPlan) {
        if (syncPlan.tag != null) {
            SharedPrefs.getInstance().putUserLong(
                    buildFinishedTimeKey(syncPlan), System.currentTimeMillis())
        }
    }

    /**
     * With no stored time the default of 0 makes the elapsed time huge, so the result is 0.
     */
    fun getRemainingWait(syncPlan: SyncPlan, wait: Long): Long {
        val secondsSinceFinished = getSecondsSinceFinished(syncPlan)
        val remainingWait = wait - secondsSinceFinished
        // For example, a wait of 300 s finished 120 s ago leaves 180. A clock set back, giving a
        // negative elapsed time, returns 0.
        return if (secondsSinceFinished < 0 || remainingWait <= 0) 0 else remainingWait
    }

}
