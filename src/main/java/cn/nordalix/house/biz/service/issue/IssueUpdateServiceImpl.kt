/*
 * Resolves its collaborating services through ARouter, then reads house issues and their logs from
 * the greenDAO session held by DbManager. refreshIssues groups the pending logs from
 * IssueSyncService by issue uuid. When enough distinct issues are waiting, it runs a call inside
 * the sync service. The two lookup methods query the issue and issue-log tables directly and need
 * no prior call.
 */
package cn.nordalix.house.biz.service.issue

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.HouseIssueDao
import cn.nordalix.bizcore.db.dataobject.HouseIssueLogDao
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.house.biz.service.task.TaskService
import common.base.app.BaseApplication

class IssueUpdateServiceImpl : IssueUpdateService {
    /**
     * Each of these services is looked up once, when this object is constructed.
     */
    private val searchService: IssueSearchService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSearchService::class.java)
    private val fileResourceService: FileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    private val taskService: TaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    private val areaBaseService: AreaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val issueSyncService: IssueSyncService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSyncService::class.java)

    override fun refreshIssues() {
        val pendingLogs = issueSyncService.getPendingIssueLogs()
        // Keys are issue uuids, and all logs of one issue share a list, so the map size counts
        // distinct issues rather than logs.
        val uuidToLogsMap = mutableMapOf<String, MutableList<HouseIssueLog>>()
        for (log in pendingLogs) {
            var pendingLogsOfIdentifier = uuidToLogsMap[log.issue_uuid]
            if (pendingLogsOfIdentifier == null) {
                pendingLogsOfIdentifier = mutableListOf()
                uuidToLogsMap.put(log.issue_uuid, pendingLogsOfIdentifier)
            }
            pendingLogsOfIdentifier.add(log)
        }
        // Sync once the number of issues with pending logs reaches the configured threshold
        if (uuidToLogsMap.keys.size >= SyncPreferences.getInstance().getAutoSyncIssueNum(
                        SyncPreferences.getInstance().getUserCurrModuleAppName())) {
            // For example, five pending logs spread over three issues give a key count of 3, which
            // meets a threshold of 3 and enters this block; a threshold of 4 would skip it.
            SyncConnection.runInSyncService(BaseApplication.getContext()) {
                cancelSync(0)
            }
        }
    }

    /**
     * Fetched from DbManager on every access instead of being cached in a field.
     */
    private val houseIssueDao: HouseIssueDao
        get() = DbManager.getInstance().daoSession.houseIssueDao

    private val houseIssueLogDao: HouseIssueLogDao
        get() = DbManager.getInstance().daoSession.houseIssueLogDao

    override fun getIssuesByUuids(uuids: List<String>): List<HouseIssue> {
        val result = mutableListOf<HouseIssue>()
        // The uuids are split into sublists, and each sublist is queried with its own IN clause;
        // matches are appended in sublist order.
        val issuesUuidsList = SqlUtils.partitionList(uuids)
        for (subList in issuesUuidsList) {
            val issueQueryBuilder = houseIssueDao.queryBuilder()
            issueQueryBuilder.where(HouseIssueDao.Properties.Uuid.`in`(subList))
            result.addAll(issueQueryBuilder.list())
        }
        return result
    }

    override fun getIssueLogsByUuid(issueUuid: String): List<HouseIssueLog> {
        // Detaching every cached log entity makes the query below build its results from database
        // rows instead of returning instances already held in the DAO's identity scope.
        houseIssueLogDao.detachAll()
        val issueLogQueryBuilder = houseIssueLogDao.queryBuilder()
        issueLogQueryBuilder.where(HouseIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
        return issueLogQueryBuilder.build().list()
    }

    /**
     * Nothing to set up here, because the dependencies come from the field initializers.
     */
    override fun init(context: Context) {

    }
}
