/*
 * Backs the project and team picker. Teams and projects come from routed services, project access
 * is checked over the network, and sync status codes become status text and state calls on the
 * view. The view is nullable and every callback uses a safe call, so once onEvent clears it, late
 * permission results are dropped. The context must be an Activity for onEvent, and a
 * FragmentActivity for updateLoginInfo outside the combined app, because both cast it.
 */
package cn.nordalix.building.mvp.select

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
import cn.nordalix.building.R
import cn.nordalix.building.biz.sync.api.BuildingHttpService
import cn.nordalix.building.domain.response.statistics.StatisticsProjectPermissionResponse
import cn.nordalix.util.common.NetworkUtil
import common.base.app.BaseApplication
import common.base.util.log.Logger
import io.reactivex.functions.Consumer

class ProjectTeamModelImpl : ProjectTeamModel {

    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private var view: ProjectTeamView? = null
    private val context: Context
    /**
     * Last code passed to onSyncStatusChanged. It starts at 0, so a first call with 0 counts as a
     * repeat and leaves the view unchanged.
     */
    private var syncStatus = 0

    constructor(context: Context, view: ProjectTeamView?) {
        this.context = context
        this.view = view
    }

    override fun getProject(projectId: Long): Project? {
        return projectService.getProjectById(projectId)
    }

    override fun getTeams(): List<Team>? {
        return teamService.getActiveTeams()
    }

    override fun getProjects(teamId: Long, userId: Long): List<Project> {
        return projectService.getProjectsForSelection(teamId, userId)
    }

    override fun checkProjectPermission(projectId: Long, isOffline: Boolean) {
        // With no network the result is forbidden at once, and no request is made.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            view?.showProjectForbidden()
            return
        }
        // Permitted only if some returned entry carries this projectId. An empty list or a request
        // error both end in showProjectForbidden, and the error is also logged.
        BuildingHttpService.getInstance().getProjectPermissions(projectId)
                .subscribe(Consumer<List<StatisticsProjectPermissionResponse.Data>> { dataList ->
                    var permitted = false
                    for (data in dataList) {
                        if (data.getProjectId() == projectId) {
                            permitted = true
                            break
                        }
                    }
                    if (permitted) {
                        view?.showProjectPermitted()
                    } else {
                        view?.showProjectForbidden()
                    }
                }, Consumer { throwable: Throwable ->
                    Logger.error(throwable.message)
                    view?.showProjectForbidden()
                })
    }

    override fun updateLoginInfo() {
        PushManager.getInstance(context).enablePush(
                UserPreferences.getInstance().getUserIdKeyName(),
                UserPreferences.getInstance().getUserIdKey())
        // Outside the combined app the context is cast to FragmentActivity, so a plain Context
        // here throws ClassCastException.
        if (!CombineAppHelper.isInCombineApp(context)) {
            AppUpdateChecker.checkForUpdate(context as FragmentActivity, true)
        }
    }

    override fun onSyncStatusChanged(status: Int) {
        // Repeated codes are ignored. Codes 0 and 2 both show the syncing state, with the syncing
        // and sync_all strings respectively. Code 3 shows sync_all and the finished state. Any
        // other code is stored but leaves the view unchanged.
        if (syncStatus == status) return
        syncStatus = status
        when (status) {
            0 -> {
                view?.showSyncStatus(context.getString(R.string.syncing))
                view?.showSyncingState()
            }
            2 -> {
                view?.showSyncStatus(context.getString(R.string.sync_all))
                view?.showSyncingState()
            }
            3 -> {
                view?.showSyncStatus(context.getString(R.string.sync_all))
                view?.showSyncFinished()
            }
            else -> {
            }
        }
    }

    override fun ensureLoggedIn() {
        if (!CombineAppHelper.isInCombineApp(context)) {
            AppUpdateChecker.cancelUpdateCheck()
        }
    }

    override fun onEvent() {
        // The image memory cache is cleared only while the activity is not finishing. The view is
        // released either way.
        if (!(context as Activity).isFinishing) {
            ImageLoader.clearMemory(BaseApplication.getContext())
        }
        view = null
    }
}
