/*
 * Points the collaboration sync API and the common HTTP service at the host from
 * ServerConfigHelper, gives the HTTP service the stored user token, and then initializes the TBS
 * core with the application context.
 */
package cn.nordalix.collaboration.building.cache

import android.content.Context
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.tbssdk.TbsHelper

object CollaborationSyncInitializer {
    fun initCollaborationSync(context: Context) {
        CollaborationSyncApi.init(ServerConfigHelper.getServiceHost())
        CommonBizHttpService.init(ServerConfigHelper.getServiceHost())
        CommonBizHttpService.setToken(UserPreferences.getInstance().token)
        TbsHelper.initTbsCore(context.applicationContext)
    }
}
