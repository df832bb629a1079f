/*
 * A router NavCallback created by CombineModuleUtil.navigateWithCallback, holding the module,
 * entry event, team, project and activity for use after routing. A lost route shows a toast. On
 * arrival it records the jump with the menu code derived from the event, saves the current module
 * into SyncPreferences, and sends the module_entrance analytics event.
 */
package cn.nordalix.combine.biz.util

import android.app.Activity
import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.ModuleJumpService
import cn.nordalix.util.common.ToastUtil
import com.alibaba.android.arouter.facade.callback.NavCallback

class ModuleNavigationCallback(private val module: CombineModule,
                               private val event: String,
                               private val teamId: Long,
                               private val projectId: Long,
                               private val activity: Activity) : NavCallback() {

    /**
     * Called when the router finds no destination for the postcard's path.
     */
    override fun onLost(postcard: com.alibaba.android.arouter.facade.Postcard) {
        super.onLost(postcard)
        ToastUtil.showFormattedToast(activity, activity.getString(R.string.combine_module_can_not_find))
    }

    override fun onArrival(postcard: com.alibaba.android.arouter.facade.Postcard) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ModuleJumpService::class.java).recordJump(module, CombineModuleUtil.getMenuCodeByEvent(event))
        // With null extras, the stored current module is left unchanged, but the jump record and
        // analytics still run.
        val bundle = postcard.extras
        bundle?.let {
            val appName = it.getString("MODULE_APP_NAME")
            appName?.let {
                SyncPreferences.getInstance().userCurrModuleAppName = it
            }
            // A bundle without MODULE_APP_ID yields 0 from getLong, and that 0 is still written to
            // the preferences.
            val appId = bundle.getLong("MODULE_APP_ID")
            SyncPreferences.getInstance().userCurrModuleAppId = appId
        }
        CombineModuleUtil.reportModuleEntrance(teamId, projectId, module, event)
    }

}
