/*
 * Two separate helpers: one points the measure HTTP service at the enterprise host, the other
 * hands a project id back to the calling activity as its result.
 */
package cn.nordalix.measure.navigation

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.measure.biz.sync.api.MeasureHttpService

object MeasureSyncHelper {
    fun startSync() {
        val host = UserPreferences.getInstance().getEnterpriseHost()
        // A null or empty enterprise host falls back to the default host.
        if (TextUtils.isEmpty(host)) {
            MeasureHttpService.init(UserPreferences.getDefaultHost())
        } else {
            MeasureHttpService.init(host)
        }
    }

    fun setProjectResult(activity: Activity, projectId: Long?) {
        val result = Intent().apply {
            putExtra("PROJECT_ID", projectId)
        }
        activity.setResult(Activity.RESULT_OK, result)
    }
}
