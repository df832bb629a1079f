/*
 * Sets up the shared HTTP services from stored preferences. The common service gets the configured
 * host and the saved token. CombineApiService is then registered against the enterprise host.
 */
package cn.nordalix.combine.helper

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.biz.sync.api.CombineApiService

object CombineSyncInitializer {
    fun init(context: Context) {
        val urlHost = ServerConfigHelper.getServiceHost()
        CommonBizHttpService.init(urlHost)
        CommonBizHttpService.setToken(UserPreferences.getInstance().token)
        val enterpriseHost = UserPreferences.getInstance().enterpriseHost
        // TextUtils.isEmpty treats null and "" alike, so either case falls back to the default
        // host.
        if (!TextUtils.isEmpty(enterpriseHost)) {
            CombineApiService.register(enterpriseHost, context)
        } else {
            CombineApiService.register(UserPreferences.getDefaultHost(), context)
        }
    }
}
