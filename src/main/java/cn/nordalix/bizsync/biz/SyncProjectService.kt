/*
 * Fetches modules, teams and projects in one request and stores them locally. prepare blocks on a
 * one-count latch, which syncProjects releases on success, on failure, or at once if the task is
 * already stopped. On success, modules and teams are saved, the project list is replaced as a
 * whole, and progress rises by 1. On failure, ErrorHandler handles the error under code C18.
 */
package cn.nordalix.bizsync.biz

import android.content.Context
import cn.nordalix.bizcore.entity.dto.ModuleTeamProjectDTO
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.functions.Consumer
import java.util.concurrent.CountDownLatch


class SyncProjectService : SyncBizService {

    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(config: BizSyncTask) {
         process = Process(context, config.serviceName)
         process.apply {
             listener = config.listener
             threadPool = config.threadPool
             prepare(config.task)
         }
    }

    override fun configure(host: String, token: String) {
        // Host and token are stored globally on CommonBizHttpService, which getModuleTeamProject
        // goes through.
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
    }

    override fun stop() {
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        private val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
        private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
        private val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            startSync()
            val latch = CountDownLatch(1)
            syncProjects(latch)
            // Waits with no timeout, so completeStep runs only after one of syncProjects' three
            // release paths.
            latch.await()
            completeStep {
            }
        }

        private fun syncProjects(parentLatch: CountDownLatch) {
            // A stopped task skips the request but still releases the latch so that prepare can
            // finish.
            if (isStopped) {
                parentLatch.countDown()
                return
            }
            CommonBizHttpService.getInstance().getModuleTeamProject(createScheduler())
                    .subscribe(object : Consumer<ModuleTeamProjectDTO> {
                        override fun accept(dto: ModuleTeamProjectDTO) {
                            moduleService.saveModules(dto.modules)
                            // Unlike modules and teams, which are saved, the project list is
                            // replaced as a whole.
                            projectService.replaceAllProjects(dto.projects)
                            teamService.saveTeams(dto.teams)
                            updateProgress(1)
                            parentLatch.countDown()
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            try {
                                ErrorHandler("C18", currentRow).accept(e)
                            } finally {
                                // The finally block releases the latch even if ErrorHandler
                                // throws, so prepare never waits forever on a failed request.
                                parentLatch.countDown()
                            }
                        }
                    })
        }

    }

}
