/*
 * Initialises RoutingHttpService with the service host from ServerConfigHelper and the token
 * stored in UserPreferences. Both values are read again on every call.
 */
package cn.nordalix.routing.issue.calc

import android.content.Context
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.routing.biz.sync.api.RoutingHttpService

object RoutingSyncHelper {

    fun syncRoutingData(context: Context) {
        val serverConfigHelper = ServerConfigHelper.getServiceHost()
        val loginInfo = UserPreferences.getInstance()
        RoutingHttpService.init(
            serverConfigHelper
            , loginInfo.token)
    }
}
