/*
 * Holds two standalone helpers. One configures the plan HTTP service with the configured service
 * host and the stored login token. The other hands a project id back to the calling screen as an
 * OK result.
 */
package cn.nordalix.plan.navigation

import android.app.Activity
import android.content.Intent
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.plan.biz.sync.api.PlanHttpService

object PlanNavigator {

    fun syncPlanData() {
        val baseUrl = ServerConfigHelper.getServiceHost()
        val loginInfo = UserPreferences.getInstance()
        PlanHttpService.init(baseUrl, loginInfo.token)
    }

    fun setProjectResult(activity: Activity,projectId:Long?) {
        val intent = Intent()
        intent.putExtra("PROJECT_ID", projectId)
        activity.setResult(Activity.RESULT_OK, intent)
    }
}
