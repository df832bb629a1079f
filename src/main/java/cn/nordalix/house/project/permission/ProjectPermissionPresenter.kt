/*
 * Answers project and team lookups through services fetched from ARouter, and checks project
 * permission remotely, reporting the result to a PermissionCallback. checkPermission pulls the
 * permission list only when the network is available. It reports granted only if an entry matches
 * the project id; no network, no match or a request error each report denied. onEvent drops the
 * callback, so any result that arrives afterwards reports nothing.
 */
package cn.nordalix.house.project.permission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.house.sync.api.HouseSyncApi
import cn.nordalix.util.common.NetworkUtil
import common.base.app.BaseApplication
import common.base.util.log.Logger

class ProjectPermissionPresenter(private val context: Context, private var callback: PermissionCallback?) :
        ProjectPermissionSource {
    /**
     * Both services are looked up once, when the presenter is built.
     */
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    override fun getProject(projectId: Long): Project? {
        return projectService.getProjectById(projectId)
    }

    override fun getGroupId(): Long? {
        return teamService.getCurrentTeamId()
    }

    override fun getTeamId(projectId: Long): Long? {
        return getProject(projectId)?.team_id
    }

    override fun onEvent() {
        // The context is cast to Activity, so the presenter must be built with one; the image
        // memory cache is cleared only while that activity is not finishing.
        if (!(context as Activity).isFinishing) {
            ImageLoader.clearMemory(BaseApplication.getContext())
        }
        callback = null
    }

    @SuppressLint("CheckResult")
    override fun checkPermission(projectId: Long) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            HouseSyncApi.getInstance().pullStatisticsProjectPermissions(projectId)
                    .subscribe({ list ->
                        val permission = list.find {
                            it.projectId == projectId
                        }
                        if (permission != null) {
                            callback?.onPermissionGranted()
                        } else {
                            callback?.onPermissionDenied()
                        }
                    }, {
                        Logger.error(it.message)
                        callback?.onPermissionDenied()
                    })
        } else {
            callback?.onPermissionDenied()
        }
    }
}
