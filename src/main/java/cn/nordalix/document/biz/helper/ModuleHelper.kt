/*
 * Enters and leaves the document module. initModule gives the document request manager the
 * configured service host and the user's token, then starts the TBS core with the application
 * context. moduleOut cancels tasks 4 and 5 in the sync service and sets RESULT_OK with the project
 * id.
 */
package cn.nordalix.document.biz.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.document.biz.sync.api.DocumentRequestManager
import cn.nordalix.tbssdk.TbsHelper

object ModuleHelper {

  fun initModule(context: Context) {
    val serverHost = ServerConfigHelper.getServiceHost()
    val token = UserPreferences.getInstance().token
    DocumentRequestManager.initialize(serverHost, token)

    // The application context is passed so the TBS core does not hold the given context.
    context.applicationContext.let {
      TbsHelper.initTbsCore(it)
    }
  }

  fun moduleOut(activity: Activity, projectId: Long?) {
    SyncConnection.runInSyncService(activity) {
      cancelTasks(4)
      cancelTasks(5)
    }
    val intent = Intent()
    intent.putExtra("PROJECT_ID", projectId)
    // Only sets the result; the caller must still finish the activity.
    activity.setResult(Activity.RESULT_OK, intent)
  }

}
