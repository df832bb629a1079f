/*
 * Downloads the user list and the area list for the project id held in the current row's bundle,
 * and saves both through services looked up with ARouter. The outer service stores the context in
 * init; startSync builds a Process, gives it the listener and thread pool, and calls prepare.
 * prepare then blocks the calling thread on a two-count latch until both requests have finished,
 * failed or been skipped, and only then calls completeStep. configure sets host and token on
 * CommonBizHttpService, and stop forwards to the Process.
 */
package cn.nordalix.bizsync.biz

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.functions.Consumer

import java.util.concurrent.CountDownLatch

class SyncAreaAndUserService : SyncBizService {

    private lateinit var context: Context
    private lateinit var process: SyncTask

    override fun init(context: Context) {
        this.context = context
    }

    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        // Listener and thread pool must be set before prepare, because prepare runs the whole sync
        // and only returns once it is done.
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    override fun configure(host: String, token: String) {
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
    }

    override fun stop() {
        // process is lateinit, so calling stop before startSync throws
        // UninitializedPropertyAccessException.
        process.stop()
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
        private val userService = ARouter.getInstance().navigation(UserService::class.java)

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)

            val projectId = currentRow.rowBundle.getLong("PROJECT_ID")

            startSync()

            // one count for users, one for areas
            val downloadCount = 2
            // Each of syncUsers and syncAreas counts this latch down exactly once, on success, on
            // error, or when the task is already stopped.
            val doneSignal = CountDownLatch(downloadCount)

            syncUsers(projectId, doneSignal)
            syncAreas(projectId, doneSignal)

            // Both requests are started before this wait, so users and areas download at the same
            // time.
            doneSignal.await()
            completeStep {}
        }

        private fun syncUsers(projectId: Long, doneSignal: CountDownLatch) {
            // A stopped task still counts down so that the await in prepare can return.
            if (isStopped) {
                doneSignal.countDown()
                return
            }

            CommonBizHttpService.getInstance().getUserList(projectId.toString(), createScheduler())
                    .subscribe(object : Consumer<List<User>> {
                        override fun accept(list: List<User>) {
                            userService.saveUsers(list)
                            // Users add 1 to the progress and areas add 5.
                            updateProgress(1)
                            doneSignal.countDown()
                        }
                    }, Consumer<Throwable> { e ->
                        ErrorHandler("C11", currentRow).accept(e)
                        doneSignal.countDown()
                    })
        }

        private fun syncAreas(projectId: Long, doneSignal: CountDownLatch) {
            if (isStopped) {
                doneSignal.countDown()
                return
            }

            CommonBizHttpService.getInstance().getAreaList(projectId, createScheduler())
                    .subscribe(object : Consumer<List<Area>> {
                        override fun accept(list: List<Area>) {
                            areaBaseService.saveAreas(list)
                            // Drawings are fetched for the same list only after the areas are
                            // saved.
                            areaBaseService.downloadDrawings(list)
                            updateProgress(5)
                            doneSignal.countDown()
                        }
                    }, Consumer<Throwable> { e ->
                        ErrorHandler("C53", currentRow).accept(e)
                        doneSignal.countDown()
                    })
        }
    }
}
