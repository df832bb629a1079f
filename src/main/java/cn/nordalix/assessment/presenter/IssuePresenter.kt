/*
 * Drives an issue detail screen through IssueViewCallback. loadIssue fetches the issue, then its
 * logs, then URLs for attachments that have no local copy, and stores each step in the local
 * database before the view is refreshed from that database. addDescription, repairIssue,
 * completeIssue and reviewIssue each build a new log with createIssueLog, set its type and fields,
 * and write it together with the issue through saveIssueLog. The server ids come from
 * SessionConfig, and onEvent drops the view, after which view callbacks are skipped.
 */
package cn.nordalix.assessment.presenter

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.assessment.biz.service.IssueService
import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.assessment.helper.IssueDataHelper
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssue
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentIssueLog
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.StringUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class IssuePresenter(private var view: IssueViewCallback?) : IssueActionHandler {

    /**
     * Both services are resolved through ARouter once, when the presenter is constructed.
     */
    private val issueService: IssueService = ARouter.getInstance().navigation(IssueService::class.java)
    private val fileResourceService: FileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

    /**
     * syncIssues passes this value to pauseSync.
     */
    override fun getSyncType(): Int {
        return 14
    }

    /**
     * Collects the md5 of every log photo that has neither a regular file at its path nor a URL,
     * so only those photos go to the URL lookup. Logs without attachments add nothing.
     */
    fun collectUnuploadedMd5s(issueLogList: List<AssessmentIssueLog>): List<String> {
        val md5List = ArrayList<String>()
        for (issuelog in issueLogList) {
            val photos = IssueDataHelper.getIssueLogPhotos(issuelog)
            if (!ListUtils.isEmpty(photos)) {
                for (photo in photos!!) {
                    val isLocalPhoto = FileUtils.isRegularFile(photo.path) || !TextUtils.isEmpty(photo.url)
                    if (!isLocalPhoto) {
                        md5List.add(photo.md5)
                    }
                }
            }
        }
        return md5List
    }

    override fun loadIssue(owner: LifecycleOwner, issue: AssessmentIssue) {
        view?.onLoading()
        // The requests run on the io scheduler and are bound to the owner's lifecycle, so the
        // chain ends together with the owner.
        AssessmentSyncApi.getInstance().getIssueDetail(
                SessionConfig.groupId, SessionConfig.userId, SessionConfig.domainId,
                issue.project_id, issue.task_uuid, issue.round.toInt(), issue.check_area_id, issue.uuid,
                Schedulers.io()
        )
                .bindToLifecycle(owner)
                .flatMap {
                    // The server copy is saved only when the local issue has upload_flag false, so
                    // pending local changes are not overwritten.
                    if (!issueService.loadIssue(it.uuid).upload_flag) {
                        issueService.saveIssues(listOf(it))
                    }

                    // The log request uses the ids of the issue that the server just returned.
                    AssessmentSyncApi.getInstance().getIssueLogList(
                            SessionConfig.groupId,
                            SessionConfig.userId,
                            SessionConfig.domainId,
                            it.project_id, it.uuid, Schedulers.io())
                }
                .flatMap {
                    // The server list replaces the issue's local logs completely, keyed by the
                    // uuid passed in, before the md5s are collected.
                    issueService.replaceIssueLogs(issue.uuid, it)
                    val md5List = collectUnuploadedMd5s(it)
                    CommonBizHttpService.getInstance().getFileUrls(md5List, true, Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // This runs once the chain ends, whether it succeeded, failed or was disposed.
                    // The view is therefore refreshed from the local database even when a network
                    // call fails.
                    val loadIssue = issueService.loadIssue(issue.uuid)
                    view?.onIssueLoaded(loadIssue)
                    val logList = issueService.queryIssueLogsByIssue(loadIssue.uuid)
                    val realLogList: MutableList<AssessmentIssueLog> = ArrayList<AssessmentIssueLog>()
                    for (assessmentIssueLog in logList) {
                        // Logs with neither a description nor attachments are left out of what the
                        // view shows.
                        if (TextUtils.isEmpty(assessmentIssueLog.desc) && TextUtils.isEmpty(assessmentIssueLog.attachment_md5s)) {
                            continue
                        }
                        realLogList.add(assessmentIssueLog)
                    }
                    view?.onLogsLoaded(realLogList)
                    view?.onSaved()
                }
                .subscribe({ data ->
                    val photoInfoList: MutableList<PhotoInfo> = java.util.ArrayList<PhotoInfo>()
                    val updateFileList: MutableList<String> = java.util.ArrayList<String>()
                    // Each md5 becomes a PhotoInfo that carries the first URL returned for it, if
                    // there is one.
                    for ((md5, urls) in data) {
                        val info = PhotoInfo()
                        info.md5 = md5
                        if (!ListUtils.isEmpty(urls)) {
                            val url = urls[0]
                            updateFileList.add(url)
                            info.url = url
                        }
                        photoInfoList.add(info)
                    }
                    // The update runs only when at least one URL came back, and it then includes
                    // the md5s without a URL too. With two md5s where only one got a URL, both
                    // records are passed.
                    if (!ListUtils.isEmpty(updateFileList)) {
                        fileResourceService.updatePhotoInfos(photoInfoList)
                    }
                }, ErrorPrinter)
    }

    override fun addDescription(issue: AssessmentIssue, desc: String, photoInfoList: List<PhotoInfo>) {
        val logUserComment = createIssueLog(issue)
        logUserComment.typ = 204
        logUserComment.desc = desc
        saveIssueLog(issue, logUserComment, photoInfoList)
    }

    override fun uploadPhoto(context: Context, photoInfo: PhotoInfo) {
        val photoInfoList = ArrayList<PhotoInfo>()
        photoInfoList.add(photoInfo)
        fileResourceService.updatePhotoInfos(photoInfoList)
    }

    /**
     * Every new log gets upload_flag true, a fresh uuid, the issue's project, task, round and
     * area, and the current user as recorder. The three time fields come from separate
     * server-clock calls, so they may differ by a few milliseconds.
     */
    private fun createIssueLog(issue: AssessmentIssue): AssessmentIssueLog {
        val issueLog = AssessmentIssueLog()
        issueLog.upload_flag = true
        issueLog.issue_log_uuid = StringUtil.generateUuid()
        issueLog.project_id = issue.project_id
        issueLog.task_uuid = issue.task_uuid
        issueLog.round = issue.round
        issueLog.check_area_id = issue.check_area_id
        issueLog.issue_uuid = issue.uuid
        issueLog.record_time = ServerTimeHelper.getServerTimeMillis()
        val prefs = UserPreferences.getInstance()
        issueLog.recorder_id = prefs.getUserId()
        issueLog.create_at = ServerTimeHelper.getServerTimeMillis()
        issueLog.update_at = ServerTimeHelper.getServerTimeMillis()
        return issueLog
    }

    /**
     * A null photo list leaves the attachments and photo records untouched. An empty list still
     * calls updatePhotoInfos but sets no attachment_md5s.
     */
    private fun saveIssueLog(issue: AssessmentIssue, issueLog: AssessmentIssueLog, photoInfoList: List<PhotoInfo>? = null) {
        if (photoInfoList != null) {
            ARouter.getInstance().navigation(FileResourceService::class.java).updatePhotoInfos(photoInfoList)
            if (!photoInfoList.isEmpty()) {
                val md5List: MutableList<String> = java.util.ArrayList(photoInfoList.size)
                for (photo in photoInfoList) {
                    md5List.add(photo.md5)
                }
                // Three photos give the form "m1,m2,m3", which is the format getIssueLogPhotos
                // splits.
                issueLog.attachment_md5s = TextUtils.join(",", md5List)
            }
        }
        // The log is written before the issue, and onSynced is reported right after both local
        // writes, with no network call.
        issueService.upsertIssueLog(issueLog)
        issueService.saveIssue(issue)
        view?.onSynced()
    }

    override fun repairIssue(issue: AssessmentIssue, headRepairerId: Long, repairerIds: String, planEndOn: Long) {
        val issueLog = createIssueLog(issue)
        issueLog.typ = 301

        // A zero id or time and an empty repairerIds mean "keep the current value", so the log
        // records only the fields that were supplied.
        if (headRepairerId != 0L) {
            issueLog.head_repairer_id = headRepairerId
            issue.head_repairer_id = headRepairerId
        }
        if (!TextUtils.isEmpty(repairerIds)) {
            issueLog.repairer_ids = repairerIds
            issue.repairer_ids = repairerIds
        }
        if (planEndOn != 0L) {
            issueLog.plan_end_on = planEndOn
            issue.plan_end_on = planEndOn
        }

        // Status becomes 30 only when a head repairer is given. Changing only the repairer list or
        // the plan end keeps the old status, and getOverdueDays counts days only in status 30.
        if (headRepairerId != 0L) {
            issue.status = 30
        }

        saveIssueLog(issue, issueLog)
    }

    override fun completeIssue(issue: AssessmentIssue, desc: String, photoInfoList: List<PhotoInfo>) {
        val log = createIssueLog(issue)
        log.typ = 200
        log.desc = desc
        // Status is set to 50 whatever it was before.
        issue.status = 50
        saveIssueLog(issue, log, photoInfoList)
    }

    override fun reviewIssue(issue: AssessmentIssue, isPassed: Boolean, desc: String, photoInfoList: List<PhotoInfo>) {
        val log = createIssueLog(issue)
        log.desc = desc
        // A passed review sets status 60 with log type 201. A failed review returns the issue to
        // status 30 with type 202, so getOverdueDays counts it again.
        if (isPassed) {
            log.typ = 201
            issue.status = 60
        } else {
            log.typ = 202
            issue.status = 30
        }
        saveIssueLog(issue, log, photoInfoList)
    }

    override fun syncTaskIssue(context: Context, syncConnection: SyncConnection, taskUuid: String, issueUuid: String) {
        // With no network, the view gets onSaved and then onSyncFailed, and no sync is attempted.
        // Otherwise onLoading is shown and the assessment sync plan starts for this task and
        // issue.
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.onLoading()
            syncConnection.startSync(SyncPlanFactory.createAssessmentPlan(
                    SessionConfig.groupId, SessionConfig.userId, SessionConfig.domainId, taskUuid, issueUuid))
        } else {
            view?.onSaved()
            view?.onSyncFailed()
        }
    }

    override fun syncIssues(syncConnection: SyncConnection) {
        // Pauses, rather than starts, the connection's sync for the type from getSyncType.
        syncConnection.pauseSync(getSyncType())
    }

    /**
     * Clearing the view stops all later callbacks, including those from a loadIssue that is still
     * running.
     */
    override fun onEvent() {
        view = null
    }

    /**
     * Errors from loadIssue are only printed, and the doFinally refresh still updates the view.
     */
    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }
}
