/*
 * Loads a project's figure settings for a view, preferring the locally stored copy and falling
 * back to the network. loadProjectSetting reads the local service first. On a miss with a network,
 * it fetches over HTTP on the io scheduler, saves the result, reads it back locally and hands it
 * to the view on the main thread. onEvent nulls the view, after which each later callback is
 * skipped through the safe calls.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import common.base.util.log.Logger

class FigureProjectSettingPresenterImpl(private val context : Context, private var view: FigureProjectSettingView?) : FigureProjectSettingPresenter {

    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val figureProjectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FigureProjectSettingService::class.java)
    /**
     * Throws NullPointerException if no current team is set; the team id is sent as the group id
     * of the settings request.
     */
    private fun getGroupId(): Long = teamService.currentTeam!!.id


    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun loadProjectSetting(projectId: Long) {
        val figureProjectSetting = figureProjectSettingService.getProjectSetting(projectId)
        if (figureProjectSetting != null) {
            view?.onProjectSettingLoaded(figureProjectSetting)
        } else {
            // With no local copy and no network, the view gets nothing and no loading indicator is
            // shown.
            if (NetworkUtil.isNetworkAvailable(context)) {
                view?.showLoading()
                FigureHttpService.getInstance().getProjectSetting(getGroupId(), getUserId(projectId), projectId, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    figureProjectSettingService.saveProjectSetting(it)
                                    // Reads back from the local service instead of using the
                                    // response, so the view gets what was saved.
                                    view?.onProjectSettingLoaded(figureProjectSettingService.getProjectSetting(projectId))
                                    view?.hideLoading()
                                },
                                {
                                    // On failure only the loading indicator is cleared; the view
                                    // never receives a setting.
                                    Logger.error(it.message)
                                    view?.hideLoading()
                                }
                        )
            }
        }

    }

    /**
     * Sends the project's team_id as the user id argument; throws NullPointerException if the
     * project is not stored locally.
     */
    private fun getUserId(projectId: Long): Long = projectService.getProjectById(projectId)!!.team_id


}
