/*
 * Connects the schedule module to shared login and sync state. syncLoginInfo passes the server
 * host and user token to ScheduleSyncApi, and moduleOut cancels sync tasks and returns the project
 * id as the activity result.
 */
package cn.nordalix.schedule

import android.app.Activity
import android.content.Intent

import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.schedule.sync.api.ScheduleSyncApi

object ModuleHelper {
    fun syncLoginInfo() {
        ScheduleSyncApi.init(ServerConfigHelper.getServiceHost(),
                UserPreferences.getInstance().token)
    }

    fun moduleOut(activity: Activity, projectId: Long?) {
        SyncConnection.runInSyncService(activity) { cancelTasks(6) }
        val resultIntent = Intent()
        resultIntent.putExtra("PROJECT_ID", projectId)
        // Only the result is set here; finishing the activity is left to the caller.
        activity.setResult(Activity.RESULT_OK, resultIntent)
    }
}
