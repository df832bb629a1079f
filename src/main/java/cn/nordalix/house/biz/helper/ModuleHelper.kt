/*
 * Module entry and exit hooks: initModule points the house sync API at the configured host with
 * the user's token and starts the TBS core, and moduleOut stops sync work, then hands the project
 * id back as an OK result.
 */
package cn.nordalix.house.biz.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.tbssdk.TbsHelper

object ModuleHelper {

    fun initModule(context: Context) {
        HouseSyncApi.init(ServerConfigHelper.getServiceHost(), UserPreferences.getInstance().token)
        TbsHelper.initTbsCore(context.applicationContext)
    }

    fun moduleOut(activity: Activity, projectId: Long?) {
        SyncConnection.runInSyncService(activity) {
            pauseSync(0)
            cancelTasks(0)
        }
        val intent = Intent()
        // The activity is not finished here, and Android delivers the result only once the caller
        // finishes it.
        intent.putExtra("PROJECT_ID", projectId)
        activity.setResult(Activity.RESULT_OK, intent)
    }
}
