/*
 * Points the building, safety and figure HTTP services at the configured service host with the
 * current user token, and leaves the module by sending pause and cancel calls for sync plan 1 to
 * the sync service, then setting an OK result that carries the project id.
 */
package cn.nordalix.building.biz.helper

import android.app.Activity
import android.content.Intent
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.building.biz.sync.api.SafetyHttpService

object ModuleHelper {

    fun syncAllModules() {
        BuildingHttpService.init(ServerConfigHelper.getServiceHost(), UserPreferences.getInstance().token)
        SafetyHttpService.init(ServerConfigHelper.getServiceHost(), UserPreferences.getInstance().token)
        FigureHttpService.init(ServerConfigHelper.getServiceHost(), UserPreferences.getInstance().token)
    }

    fun moduleOut(activity: Activity, projectId: Long?) {
        // stop the sync plan with id 1
        SyncConnection.runInSyncService(activity) {
            pauseSync(1)
            cancelTasks(1)
        }
        // setResult does not finish the activity, so the caller only receives PROJECT_ID once this
        // activity finishes.
        val intent = Intent()
        intent.putExtra("PROJECT_ID", projectId)
        activity.setResult(Activity.RESULT_OK, intent)
    }
}
