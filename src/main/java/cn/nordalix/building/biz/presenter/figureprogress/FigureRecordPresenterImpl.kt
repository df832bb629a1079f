/*
 * Fetches figure records for a project over HTTP and hands them to a FigureRecordView, showing a
 * loading state around the request. The group and team ids come from the team and project
 * services, which ARouter resolves in init. onEvent drops the view reference, so any result that
 * arrives later is ignored by the null-safe view calls.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import common.base.util.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

class FigureRecordPresenterImpl(private val context: Context, private var view: FigureRecordView?) : FigureRecordPresenter {
    private val teamService: TeamService
    private val projectService: ProjectService

    init {
        this.teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
        this.projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    }

    override fun getGroupId(): Long {
        val currentTeam = this.teamService.currentTeam
        // Throws NullPointerException when no current team is set; the request sends this team's
        // id as its group id.
        return currentTeam!!.id
    }

    override fun getTeamId(projectId: Long): Long {
        val project = this.projectService.getProjectById(projectId)
        // Throws if ProjectService has no project with this id, so loadFigureRecords needs the
        // project to exist there.
        return project!!.team_id
    }

    @SuppressLint("CheckResult")
    override fun loadFigureRecords(owner: androidx.lifecycle.LifecycleOwner, projectId: Long, checkItemKey: String, areaId: Long, stageId: Long, actionTime: Long) {

        // Offline, no request is made and a no-network dialog is shown instead, so the loading
        // state is never entered.
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            // Work runs on the io scheduler passed in, and results are observed on the main thread
            // so the view callbacks run on the UI thread; the returned Disposable is not kept.
            FigureHttpService.getInstance()
                    .getRecordsByAreaAndStage(getGroupId(), getTeamId(projectId), projectId, checkItemKey, areaId, stageId, actionTime, io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ figureRecordList ->
                        view?.showRecords(figureRecordList)
                        // Loading is hidden only after the records have been shown.
                        view?.hideLoading()
                    }, { e ->
                        view?.hideLoading()
                        // On failure only the message is logged, and the view receives no error
                        // callback.
                        Logger.error(e.message)
                    })
        } else {
            AlertDialogs.showNoNetworkDialog(context)
        }
    }

    override fun onEvent() {
        view = null
    }
}
