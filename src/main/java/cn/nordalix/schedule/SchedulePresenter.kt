/*
 * Loads projects and teams from the server into local services, and builds and schedules the
 * background sync plan for a project. ProjectService and TeamService are fetched from ARouter when
 * the presenter is constructed. loadProjectsAndTeams reports back through
 * ScheduleView.onSyncFinished.
 */
package cn.nordalix.schedule

import android.content.Context
import android.os.Bundle

import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.base.util.log.Logger

class SchedulePresenter(private val view: ScheduleView){
    private val projectService: ProjectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val teamService: TeamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)

    fun loadProjectsAndTeams(context: Context) {
        // When offline, the view is told at once that loading finished, so it stops waiting
        // without fresh data.
        if (NetworkUtil.isNetworkAvailable(context)) {
            CommonBizHttpService.getInstance().getModuleTeamProject(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ModuleTeamProjectDTO> {
                        // Runs on the main thread because of observeOn. All projects are replaced
                        // before teams are saved, and the view is notified last.
                        projectService.replaceAllProjects(it.projects)
                        teamService.saveTeams(it.teams)
                        view.onSyncFinished()
                    },
                    Consumer<Throwable> {
                        // A failure still notifies the view, so it never waits on an error; the
                        // error itself is only logged.
                        view.onSyncFinished()
                        Logger.error(it.message)
                    })
        } else {
            view.onSyncFinished()
        }
    }

    fun createSyncPlan(projectId: Long): SyncPlan {
        val args = Bundle()
        args.putLong("PROJECT_ID", projectId)
        args.putLong("USER_ID", UserPreferences.getInstance().userId)
        return SyncPlanFactory.createSchedulePlan(args)
    }

    fun startSync(projectId: Long, syncConnection: SyncConnection) {
        val plan = createSyncPlan(projectId)
        plan.isSilent = true
        // The plan is always built and marked silent, but it is handed to the sync connection only
        // when auto-sync is enabled; otherwise it is dropped.
        if (SyncPreferences.getInstance().isAutoSyncEnabled) {
            syncConnection.schedulePlan(plan, 0, 1200L, 1200L)
        }
    }
}
