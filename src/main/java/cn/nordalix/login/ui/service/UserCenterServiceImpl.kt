/*
 * Signs the user out locally and sends them back to the login screen. init must run before
 * openUserCenter, because every step uses the lateinit context.
 */
package cn.nordalix.login.ui.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.bizbase.util.GrowingIoHelper
import cn.nordalix.bizbase.util.TeldaRoHelper
import cn.nordalix.bizbase.util.push.PushManager
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.define.UserCenterService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.util.common.NetworkUtil

class UserCenterServiceImpl : UserCenterService {
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    override fun openUserCenter(oldActivity: Activity) {
        // The server logout is sent only when a network is available; the local cleanup below runs
        // either way and never uses its result.
        if (NetworkUtil.isNetworkAvailable(context)) {
            CommonBizHttpService.getInstance().logout()
                    .subscribe(LogoutSuccessConsumer, LogoutErrorConsumer)
        }
        PushManager.getInstance(context).clearNotifications()
        PushManager.getInstance(context).resetPush()
        GrowingIoHelper.clearUserId()
        TeldaRoHelper.logout()
        AnalyticsHelper.onProfileSignOff()
        // The sync service is resolved by class name at runtime, so this module has no
        // compile-time reference to it.
        val syncControlServiceClass = Class.forName("cn.nordalix.bizsync.base.SyncControlService")
        val serviceIntent = Intent(context, syncControlServiceClass)
        context.stopService(serviceIntent)
        UserPreferences.getInstance().clearLoginState()
        // The old activity is finished only once navigation to the login route arrives.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/activity/login")
                .navigation(context, FinishActivityCallback(oldActivity))
    }
}
