/*
 * Implements ProjectQuery by delegating project and team lookups to services resolved through
 * ARouter at construction. It also runs push, update-check and image-cache side effects on the
 * given context. Three methods cast the context to Activity or FragmentActivity, so it must be an
 * activity.
 */
package cn.nordalix.plan.presenter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import common.base.app.BaseApplication
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizbase.util.push.PushManager
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.util.AppUpdateChecker
import com.alibaba.android.arouter.launcher.ARouter

class ProjectPresenter(private val context: Context, callback: PresenterCallback?) : ProjectQuery {

    private val projectService = ARouter.getInstance()
        .navigation(ProjectService::class.java)
    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)

    override fun findProjects(teamId: Long, roleId: Long): List<Project>? {
        return projectService.getProjectsForSelection(teamId, roleId)
    }

    override fun findProject(projectId: Long): Project? {
        return projectService.getProjectById(projectId)
    }

    override fun findTeams(): List<Team> {
        return teamService.getActiveTeams()
    }

    override fun syncProjects() {
        // Enables push for the current user with the user id key name and value read from
        // UserPreferences. This happens before any update check.
        PushManager.getInstance(context).enablePush(UserPreferences.getInstance().userIdKeyName,
            UserPreferences.getInstance().userIdKey)

        if (CombineAppHelper.isInCombineApp(context).not()) {
            // The cast throws ClassCastException unless the context is a FragmentActivity.
            AppUpdateChecker.checkForUpdate(context as FragmentActivity, true)
        }
    }

    override fun checkNetwork() {
        if (CombineAppHelper.isInCombineApp(context).not()) {
            // Only outside the combine app; this mirrors the guard in syncProjects, which is the
            // only place the check is started.
            AppUpdateChecker.cancelUpdateCheck()
        }
    }

    override fun onEvent() {

        // Clears the in-memory image cache only while the activity is not finishing; the cast
        // requires an Activity context.
        if (!(context as Activity).isFinishing) {
            ImageLoader.clearMemory(BaseApplication.getContext())
        }
    }
}
