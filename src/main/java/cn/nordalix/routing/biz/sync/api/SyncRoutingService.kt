/*
 * Runs one routing sync step for a single task: it uploads local issue logs, then fetches issues
 * and task roles from the server, and finally completes the step. SyncRoutingService gets the host
 * and token through configure and a Context through init, and it builds a fresh Process on each
 * startSync. Process blocks its calling thread on CountDownLatches, so the upload finishes before
 * the two fetches start, and the step completes only after both fetches have answered. Every path
 * through each request method counts its latch down exactly once, whether it stops early, succeeds
 * or fails.
 */
package cn.nordalix.routing.biz.sync.api

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskRole
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.HttpResultLogger
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.base.SyncTask
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask as SyncTaskInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.routing.biz.service.issue.RoutingIssueService
import cn.nordalix.routing.biz.service.role.TaskRoleService

import com.google.gson.Gson

import framework.service.core.api.locator.ServiceLocator

import io.reactivex.functions.Consumer

import java.util.concurrent.CountDownLatch

class SyncRoutingService : SyncBizService {

    /**
     * Replaced on each startSync. Calling stop before any startSync throws, because this lateinit
     * is still unset.
     */
    private lateinit var process: SyncTask

    /**
     * Set by init, which must run before startSync builds a Process.
     */
    private lateinit var context: Context

    /**
     * prepare runs on this thread and waits on its latches, so this call returns only after the
     * upload and both fetches end.
     */
    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        process.prepare(config.task)
    }

    /**
     * Sets the same host and token on both the shared HTTP service and the routing HTTP service.
     */
    override fun configure(host: String, token: String) {
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)
        RoutingHttpService.init(host, token)
    }

    override fun stop() {
        process.stop()
    }

    override fun init(context: Context) {
        this.context = context
    }

    private class Process(context: Context, serviceName: String) : SyncTask(context, serviceName) {

        /**
         * Looked up once when the Process is built, which means once per startSync.
         */
        private val routingIssueService: RoutingIssueService = ServiceLocator.getInstance().getService(RoutingIssueService::class.java)
        private val httpPortService: HttpPortService = ServiceLocator.getInstance().getService(HttpPortService::class.java)
        private val taskRoleService: TaskRoleService = ServiceLocator.getInstance().getService(TaskRoleService::class.java)

        override fun prepare(task: SyncTaskInfo) {
            initFromTask(task)
            val taskId = currentRow.rowBundle.getLong("TASK_ID")
            startSync()
            /**
             * 上传整改反馈
             */
            val countDownLatch = CountDownLatch(1)
            uploadRoutingIssues(taskId, countDownLatch)
            // This await has no timeout. The empty-log branch, a stop and both callbacks count
            // down.
            countDownLatch.await()

            /**
             * 获取整改
             */
            val latch = CountDownLatch(2)
            // The latch has two counts, one per fetch. Both fetches are started before the wait,
            // and they may finish in either order.
            fetchRoutingIssues(taskId, latch)
            fetchTaskRoles(taskId, latch)
            latch.await()
            // Runs after both fetches, even if either one failed, since the error handlers also
            // count down. The block passed here is empty.
            completeStep {

            }
        }

        private fun uploadRoutingIssues(taskId: Long, latch: CountDownLatch) {
            val issues = routingIssueService.getIssuesByTaskId(taskId)
            val uploadIssueLogs = routingIssueService.toUploadIssueLogs(issues)
            if (uploadIssueLogs.isEmpty()) {
                latch.countDown()
                return
            }
            // All pending logs go into one JSON body and one request.
            val body = Gson().toJson(uploadIssueLogs)
            if (isStopped) {
                latch.countDown()
                return
            }
            RoutingHttpService.getInstance()
                    .reportIssue(body, createScheduler())
                    .subscribe(object : Consumer<EmptyResponse> {
                        override fun accept(response: EmptyResponse) {
                            // Logs are saved and marked only after the server accepts them; on
                            // error neither step happens.
                            routingIssueService.saveUploadIssueLogs(taskId, uploadIssueLogs)
                            routingIssueService.markIssueLogsUploaded(uploadIssueLogs)
                            latch.countDown()
                        }
                    }, Consumer<Throwable> { ErrorHandler("Routing6", currentRow).accept(it); latch.countDown() })
        }

        /**
         * 获取整改
         *
         * @param taskId 任务ID
         */
        private fun fetchRoutingIssues(taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            // Keyed by "Routing4" and the task id as text, so task 42 gives "42".
            val lastElementTimeS = httpPortService
                    .getUpdatedSecond("Routing4", taskId.toString())
            RoutingHttpService.getInstance()
                    .fetchIssues(taskId, lastElementTimeS, createScheduler())
                    .subscribe(object : Consumer<List<RoutingIssue>> {
                        override fun accept(issueList: List<RoutingIssue>) {
                            routingIssueService.deleteIssues(issueList)
                            HttpResultLogger.logListResult("issue", "taskId", taskId.toString(), "issue", issueList)
                            latch.countDown()
                        }
                    }, Consumer<Throwable> { ErrorHandler("Routing4", currentRow).accept(it); latch.countDown() })
        }

        private fun fetchTaskRoles(taskId: Long, latch: CountDownLatch) {
            if (isStopped) {
                latch.countDown()
                return
            }
            RoutingHttpService.getInstance()
                    .fetchTaskRoles(taskId, createScheduler())
                    .subscribe(object : Consumer<List<RoutingTaskRole>> {
                        override fun accept(taskRoles: List<RoutingTaskRole>) {
                            // Replaces every stored role of this task, so an empty server list
                            // leaves the task with no roles.
                            taskRoleService.replaceTaskRoles(taskId, taskRoles)
                            HttpResultLogger.logListResult("task_role", "taskId", taskId.toString(), "taskRoles", taskRoles)
                            latch.countDown()
                        }
                    }, Consumer<Throwable> { ErrorHandler("Routing3", currentRow).accept(it); latch.countDown() })
        }
    }
}
