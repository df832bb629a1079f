/*
 * Implements the issue update provider on top of the local database and the sync layer.
 * runAutoSyncAfterUpdateIssue gets pending logs from the routed issue sync service and counts how
 * many distinct issues they cover. Once that count reaches a configured threshold, it asks the
 * sync service to cancel the default plan. The two query methods read the issue and issue-log
 * DAOs, which are fetched from the DbManager session on each access.
 */
package cn.nordalix.building.biz.service.issue

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.BuildingIssueDao
import cn.nordalix.bizcore.db.dataobject.BuildingIssueLogDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.building.settings.BuildingSyncSettings

import com.alibaba.android.arouter.launcher.ARouter

import common.base.app.BaseApplication
import common.base.util.log.Logger

class BuildingIssueUpdateServiceImpl : BuildingIssueUpdateService {

    private val issueSyncService = ARouter.getInstance().navigation(BuildingIssueSyncService::class.java)

    override fun init(context: Context) {
    }

    /**
     * This is a getter, not a stored field, so each call reads the DAO from the current session.
     */
    private val buildingIssueDao: BuildingIssueDao
        get() = DbManager.getInstance().daoSession.buildingIssueDao

    private val buildingIssueLogDao: BuildingIssueLogDao
        get() = DbManager.getInstance().daoSession.buildingIssueLogDao

    override fun runAutoSyncAfterUpdateIssue() {
        val context = BaseApplication.getContext()

        val isInCombineApp: Boolean = CombineAppHelper.isInCombineApp(context)
        val todoLogs = issueSyncService.getPendingLogs()
        // Keyed by issue uuid in first-seen order; only the number of keys is used afterwards.
        val groupByIssueIds = LinkedHashMap<String, MutableList<BuildingIssueLog>?>()

        // Count the issues that still have pending logs
        todoLogs.forEach {
            val issueId = it.issue_uuid
            // Puts in an empty list the first time an issue uuid appears, so the add below always
            // finds a list; logs for A, A, B give the keys A and B.
            groupByIssueIds[issueId]
                    ?: run { groupByIssueIds[issueId] = mutableListOf<BuildingIssueLog>() }
            groupByIssueIds[issueId]?.add(it)
        }
        val currCount: Int = groupByIssueIds.keys.size

        var targetCount: Int
        // In the combined app the threshold is stored per current module app name; otherwise it
        // comes from the building sync settings.
        if (isInCombineApp) {
            val currAppName = SyncPreferences.getInstance().getUserCurrModuleAppName()
            targetCount = SyncPreferences.getInstance().getAutoSyncIssueNum(currAppName)
        } else {
            targetCount = BuildingSyncSettings.getSyncIssueNum()
        }

        Logger.info("control:target_$targetCount current_$currCount")
        // Pending logs for three distinct issues with a threshold of 3 reach this branch, while a
        // threshold of 4 does nothing. A threshold of 0 or less triggers on every call, even when
        // there are no pending logs.
        if (currCount >= targetCount) {
            val planKey = TaskTypeHelper.getDefaultIndex()

            SyncConnection.runInSyncService(BaseApplication.getContext()) {
                cancelSync(planKey)
            }
        }
    }

    override fun getIssuesByUuids(uuids: List<String>): List<BuildingIssue> {
        val allIssues = mutableListOf<BuildingIssue>()
        // Each chunk from SqlUtils.partitionList is queried separately and the results are
        // concatenated, so the returned order follows the chunks rather than the input list.
        for (partitionList in SqlUtils.partitionList(uuids)) {
            allIssues.addAll(buildingIssueDao.queryBuilder()
                    .where(BuildingIssueDao.Properties.Uuid.`in`(partitionList))
                    .list())
        }
        return allIssues
    }

    override fun getIssueLogs(issueUuid: String): List<BuildingIssueLog> {
        return buildingIssueLogDao.queryBuilder()
            .where(BuildingIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
            .build()
            .list()
    }
}
