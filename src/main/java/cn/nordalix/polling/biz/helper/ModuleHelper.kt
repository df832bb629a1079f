/*
 * Hooks for entering and leaving the polling module: initModule sets up JsRunner on the
 * application instance and points PollingHttpService at the service host with the current token.
 * moduleOut calls pauseSync(2) inside the sync service connection.
 */
package cn.nordalix.polling.biz.helper

import android.content.Context
import common.base.app.BaseApplication
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.polling.biz.sync.api.PollingHttpService
import cn.nordalix.polling.script.JsRunner

object ModuleHelper {

    fun initModule(context: Context) {
        JsRunner.initialize(BaseApplication.getInstance())
        PollingHttpService.init(ServerConfigHelper.getServiceHost(), UserPreferences.getInstance().token)
    }

    fun moduleOut(context: Context) {
        SyncConnection.runInSyncService(context) {
            pauseSync(2)
        }
    }

}
