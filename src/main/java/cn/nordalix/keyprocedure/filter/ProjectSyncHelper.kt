/*
 * Points KeyProcedureHttpService at the user's enterprise host, or at the default host when that
 * one is empty or null. Also returns a project id to the calling activity.
 */
package cn.nordalix.keyprocedure.filter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.keyprocedure.biz.sync.api.KeyProcedureHttpService

object ProjectSyncHelper {

    fun syncProjectData() {
        val host = UserPreferences.getInstance().enterpriseHost
        if (!TextUtils.isEmpty(host)) {
            KeyProcedureHttpService.init(host)
        } else {
            KeyProcedureHttpService.init(UserPreferences.getDefaultHost())
        }
    }

    /**
     * Puts the id, which may be null, under the PROJECT_ID extra and marks the result RESULT_OK.
     */
    fun setProjectResult(activity: Activity, projectId: Long?) {
        val intent = Intent()
        intent.putExtra("PROJECT_ID", projectId)
        activity.setResult(Activity.RESULT_OK, intent)
    }
}
