/*
 * Runs one assessment sync job: it uploads the issue logs stored locally for a task or issue, then
 * fetches those issues again from the server and saves them. The outer service takes the Context
 * in init and sets host and token on both HTTP clients in configure. startSync builds a Process
 * from the job config and runs it, and stop forwards to that Process. Process.prepare blocks its
 * thread through two stages in a fixed order, so refreshing issues starts only after every upload
 * has finished or failed. Each stage sends its requests one at a time and waits on a latch sized
 * to its item count.
 */
package cn.nordalix.assessment.biz.sync.api

import android.content.Context
import common.base.constant.BizConstant
import cn.nordalix.assessment.biz.service.IssueService
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.base.SyncTask as BaseSyncProcess
import cn.nordalix.bizsync.base.SyncBizService
import cn.nordalix.bizsync.entity.BizSyncTask
import cn.nordalix.bizsync.entity.SyncTask
import io.reactivex.Observable
import java.util.concurrent.CountDownLatch

/**
 * 同步 SyncAssessmentService
 */
class SyncAssessmentService : SyncBizService {

    /**
     * Set by init; startSync reads it when it builds the Process.
     */
    private lateinit var context: Context
    /**
     * Assigned only in startSync, so calling stop before startSync throws because the lateinit
     * field is still unset.
     */
    private lateinit var process: Process

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * Both HTTP services get the same host and token. This must run before startSync, because the
     * sync requests go through AssessmentSyncApi.
     */
    override fun configure(host: String, token: String) {
        CommonBizHttpService.setHost(host)
        CommonBizHttpService.setToken(token)

        AssessmentSyncApi.init(host)
        AssessmentSyncApi.updateToken(token)
    }

    /**
     * Each call replaces the previous Process; listener and threadPool are copied from the config
     * before prepare starts work.
     */
    override fun startSync(config: BizSyncTask) {
        process = Process(context, config.serviceName)
        process.listener = config.listener
        process.threadPool = config.threadPool
        // execute this sync task
        process.prepare(config.task)
    }

    override fun stop() {
        process.stop()
    }

    /**
     * Reads its scope from the current row of the task, then runs the upload and refresh stages on
     * the calling thread.
     */
    private class Process(context: Context, serviceName: String) : BaseSyncProcess(context, serviceName) {
        private val issueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)

        init {
            val httpPortService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(HttpPortService::class.java)
        }

        /**
         * Start
         * step 1. load issue logs
         * step 2. upload logs
         * step 3. sync issues
         * step 4. complete
         */
        override fun prepare(task: SyncTask) {
            // Must run before currentRow, which reads the row set up from the task.
            initFromTask(task)
            var currentRow = currentRow
            // GROUP_ID is the only id without a null fallback: when the key is missing,
            // LONG_INVALID_NUMBER is passed on to the requests.
            val groupId = currentRow.rowBundle.getLong(
                    "GROUP_ID", BizConstant.LONG_INVALID_NUMBER)
            // teamId becomes null when the key is missing or holds LONG_INVALID_NUMBER. For
            // example, if the bundle has no TEAM_ID, getLong returns the invalid number, takeIf
            // turns it into null and let never runs. projectId follows the same rule.
            val teamId = currentRow.rowBundle.getLong(
                    "TEAM_ID", BizConstant.LONG_INVALID_NUMBER)
                    .takeIf { it != BizConstant.LONG_INVALID_NUMBER }
                    ?.let { currentRow.rowBundle.getLong("TEAM_ID") }
            val projectId = currentRow.rowBundle.getLong(
                    "PROJECT_ID", BizConstant.LONG_INVALID_NUMBER)
                    .takeIf { it != BizConstant.LONG_INVALID_NUMBER }
                    ?.let { currentRow.rowBundle.getLong("PROJECT_ID") }
            // A missing uuid becomes an empty string, and queryUploadedIssueLogs receives it as
            // given.
            val taskUuid = currentRow.rowBundle.getString("TASK_UUID", "")
            val issueUuid = currentRow.rowBundle.getString("ISSUE_UUID", "")
            startSync()
            // 1. load issue logs
            val logs = issueService.queryUploadedIssueLogs(taskUuid, issueUuid)
            // 2. upload issue logs
            var latch = CountDownLatch(1)
            uploadIssueLogs(groupId, teamId, projectId, logs, latch)
            // Blocks this thread until uploadIssueLogs counts the latch down, which every path
            // through that method does.
            latch.await()
            // 3. sync issues
            latch = CountDownLatch(1)
            // Uses the same log list, so only issues that had logs in stage 1 are fetched again.
            syncIssues(groupId, teamId, projectId, logs, latch)
            latch.await()
            // complete
            completeStep{  }
        }

        private fun uploadIssueLogs(
                groupId: Long,
                teamId: Long?,
                projectId: Long?,
                issueLogs: List<AssessmentIssueLog>,
                latch: CountDownLatch) {
            // An empty list or a stopped job still counts the latch down; otherwise the await in
            // prepare would never return.
            if (issueLogs.isEmpty()) {
                latch.countDown()
                return
            }
            if (isStopped) {
                return latch.countDown()
            }
            // One count per log, released either by a successful save or all at once by the error
            // path.
            val cdl = CountDownLatch(issueLogs.size)
            // concatMap sends each createIssueLog request only after the previous one completes,
            // in list order.
            Observable.range(0, issueLogs.size)
                    .concatMap {
                        AssessmentSyncApi.getInstance()
                                .createIssueLog(groupId, teamId, projectId, issueLogs[it], createScheduler())
                                .toObservable()
                    }
                    .subscribe({ log ->
                        issueService.uploadIssueLogAttachments(log)
                        // Attachments are uploaded before the returned log is saved locally, and
                        // only then is the log counted as done.
                        issueService.saveIssueLog(log)
                        cdl.countDown()
                    }, { ErrorHandler("Assessment08", currentRow).accept(it); repeat(issueLogs.size) { cdl.countDown() } })

            // On the first error the stream ends, and the handler counts down issueLogs.size
            // times. CountDownLatch ignores countDown at zero, so with 3 logs where the second
            // fails, the count goes from 3 to 2 and then to 0, and this await returns.
            cdl.await()
            latch.countDown()
        }

        private fun syncIssues(
                groupId: Long,
                teamId: Long?,
                projectId: Long?,
                logs: List<AssessmentIssueLog>,
                latch: CountDownLatch) {
            // Duplicates are kept, so an issue with two uploaded logs is fetched and saved twice.
            val issueUuidList = logs.map { it.issue_uuid }.toList()
            if (issueUuidList.isEmpty()) {
                latch.countDown()
                return
            }
            if (isStopped) {
                return latch.countDown()
            }
            // One count per uuid; the error handler drains it the same way as in uploadIssueLogs.
            val cdl = CountDownLatch(issueUuidList.size)
            Observable.range(0, issueUuidList.size)
                    .concatMap {
                        // The locally stored issue supplies the project, task, round and check
                        // area that the detail request needs.
                        val issue = issueService.loadIssue(issueUuidList[it])
                        AssessmentSyncApi.getInstance().getIssueDetail(groupId, teamId, projectId, issue.project_id, issue.task_uuid, issue.round, issue.check_area_id, issue.uuid, createScheduler()).toObservable()
                    }
                    .subscribe({
                        // Each fetched issue is saved on its own as it arrives, so issues fetched
                        // before an error stay saved.
                        issueService.saveIssues(listOf(it))
                        cdl.countDown()
                    }, { ErrorHandler("Assessment06", currentRow).accept(it); repeat(issueUuidList.size) { cdl.countDown() } })
            cdl.await()
            latch.countDown()
        }
    }
}
