/*
 * Opens a module's page after a project is picked, as the SelectProjectService used for to-dos. It
 * reads the module app id and the target route from params, and looks the module up through
 * ModuleService. It then builds a bundle with the module data, the project's team and project ids,
 * and the auto-jump flag. Finally it hands the postcard to CombineModuleUtil with a fixed label.
 */
package cn.nordalix.combine.biz.service

import android.app.Activity
import android.content.Context
import android.os.Bundle

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.publicui.service.SelectProjectService

import com.alibaba.android.arouter.launcher.ARouter

class TodoSelectProjectServiceImpl : SelectProjectService {

    override fun init(context: Context) {

    }

    override fun openProjectSelect(activity: Activity, project: Project?, params: Bundle) {
        params ?: let { return }
        // Bundle.getLong returns 0 when the key is missing.
        val moduleAppId = params.getLong("MODULE_APP_ID")
        val activityPath = params.getString("activity_path")
        val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)
        // Returns silently when no module exists for the id, so nothing opens.
        val module = moduleService.getModuleByAppId(moduleAppId) ?: return

        val bundle = Bundle()
        // A null project just leaves out TEAM_ID and PROJECT_ID, and navigation still proceeds.
        if (project != null) {
            bundle.putLong("TEAM_ID", project.team_id)
            bundle.putLong("PROJECT_ID", project.id)
        }
        bundle.putString("MODULE_APP_NAME", module.app_name)
        bundle.putLong("MODULE_APP_ID", module.app_id)
        bundle.putBoolean("is_auto_jump_to_todo_issue", true)

        // The route comes from the caller's params, not from the module record.
        val postcard = ARouter.getInstance().build(activityPath)
        postcard.with(bundle)
        CombineModuleUtil.openModuleForPostcard(activity, postcard, module.app_id, "待办")
    }
}
