/*
 * Implements the project-selection presenter by passing project and team lookups to services
 * obtained through ARouter. It also ties the refresh and event callbacks to push registration,
 * update checks and clearing image memory. The update-check calls run only outside the combined
 * app.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizbase.util.push.PushManager
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.util.AppUpdateChecker
import common.base.app.BaseApplication

class FigureProgressDataProvider(private val context: Context, marker: FigureProgressMarker) : FigureProjectSelectPresenter {
    /**
     * Both services are looked up once per instance, when the provider is built, and every call
     * reuses them.
     */
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    override fun getProjects(groupId: Long, teamId: Long): List<Project> {
        return projectService.getProjectsForSelection(groupId, teamId)
    }

    override fun getProject(projectId: Long): Project? {
        return projectService.getProjectById(projectId)
    }

    override fun getTeams(): List<Team> {
        return teamService.getActiveTeams()
    }

    override fun refreshTeams() {
        if (!CombineAppHelper.isInCombineApp(context)) {
            AppUpdateChecker.cancelUpdateCheck()
        }
    }

    override fun refreshProjects() {
        // Push is re-enabled on every project refresh, using the user id key name and key read
        // from UserPreferences.
        PushManager.getInstance(context).enablePush(UserPreferences.getInstance().userIdKeyName, UserPreferences.getInstance().userIdKey)
        if (!CombineAppHelper.isInCombineApp(context)) {
            // The cast requires the context to be a FragmentActivity; any other Context throws
            // ClassCastException here, but only outside the combined app.
            AppUpdateChecker.checkForUpdate(context as FragmentActivity, true)
        }
    }

    override fun onEvent() {
        // The cast assumes the context is an Activity; image memory is cleared through the
        // application context only while that activity is not finishing.
        if (!(context as Activity).isFinishing) {
            ImageLoader.clearMemory(BaseApplication.getContext())
        }
    }
}
