/*
 * Keeps zone results in the local database and prepares them for upload. queryZoneResults builds a
 * query from whichever optional fields of a condition are set, and getCategoryPointSum reuses it
 * to add up ok and total counts over every point of every group. An upload goes through
 * toUploadBOs to flatten results with per-zone totals, and resetUploadFlag is called afterwards
 * with the objects that succeeded. Deleting a result first calls a lazily located issue service
 * for the issues in its zone, so that service must be registered before deleteByZoneUuid runs.
 */
package cn.nordalix.polling.biz.service.zone

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizcore.db.dataobject.PollingZoneResultDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import cn.nordalix.polling.entity.bo.upload.UploadGroupDataBO
import cn.nordalix.polling.entity.bo.upload.UploadPointDataBO
import cn.nordalix.polling.entity.bo.upload.UploadZoneResultBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.polling.entity.condition.PollingZoneResultFilterCondition

import framework.service.core.api.locator.ServiceLocator

class PollingZoneResultServiceImpl : PollingZoneResultService {

    /**
     * Located on first use; only deleteByZoneUuid needs it.
     */
    val issueService: PollingIssueService by lazy {
        ServiceLocator.getInstance().getService(PollingIssueService::class.java)
    }

    /**
     * Fetched from DbManager on every access.
     */
    private val pollingZoneResultDao: PollingZoneResultDao
        get() = DbManager.getInstance().daoSession.pollingZoneResultDao

    private fun toUploadZoneResultBO(zoneResult: PollingZoneResult): UploadZoneResultBO {
        val uploadBO = UploadZoneResultBO()
        uploadBO.uuid = zoneResult.uuid
        uploadBO.area_id = zoneResult.area_id
        uploadBO.proj_id = zoneResult.project_id
        uploadBO.task_id = zoneResult.task_id
        uploadBO.zone_uuid = zoneResult.zone_uuid
        uploadBO.sender_id = zoneResult.sender_id
        // The root category id comes from the category of the result's zone, not from the result
        // itself.
        val rootCategory = zoneResult.zone.category
        uploadBO.root_category_id = rootCategory.root_category_id
        uploadBO.category_key = zoneResult.category_key
        // Integer division by 1000 turns milliseconds into seconds and drops the remainder, so
        // 1500 becomes 1.
        uploadBO.client_create_at = zoneResult.client_create_at / 1000

        val groupDataList: MutableList<UploadGroupDataBO> = mutableListOf()
        // Zone totals add up every point of every group; for example, two points at 3 of 5 and 2
        // of 4 give ok_total 5 and total 9.
        var zoneOkTotal = 0
        var zoneTotal = 0
        zoneResult.data.forEach {
            val groupDataBO = UploadGroupDataBO()
            groupDataBO.texture = it.texture
            val pointDataBOList: MutableList<UploadPointDataBO> = mutableListOf()
            // The inner lambda's it shadows the group, so from here on it refers to a point.
            it.data.forEach {
                val pointDataBO = UploadPointDataBO()
                pointDataBO.key = it.key
                pointDataBO.data_type = it.data_type
                pointDataBO.data = it.data
                pointDataBO.design_value_required = it.design_value_reqd
                pointDataBO.design_value = it.design_value
                pointDataBO.ok_total = it.ok_total
                pointDataBO.total = it.total
                pointDataBO.seq = it.seq
                zoneOkTotal += it.ok_total
                zoneTotal += it.total
                pointDataBOList.add(pointDataBO)
            }
            groupDataBO.measure_point_data = pointDataBOList
            groupDataList.add(groupDataBO)
        }
        uploadBO.measure_group_data = groupDataList
        uploadBO.ok_total = zoneOkTotal
        uploadBO.total = zoneTotal
        return uploadBO
    }

    override fun toUploadBOs(zoneResultList: List<PollingZoneResult>): List<UploadZoneResultBO> {
        val uploadZoneResultBOList = mutableListOf<UploadZoneResultBO>()
        // Empty input gives a new empty list; otherwise there is one object per result, in input
        // order.
        if (zoneResultList.isEmpty()) {
            return uploadZoneResultBOList
        }
        zoneResultList.forEach {
            uploadZoneResultBOList.add(this.toUploadZoneResultBO(it))
        }
        return uploadZoneResultBOList
    }

    override fun deleteByZoneUuid(zoneUuid: String) {
        // If no result has this zone uuid, nothing is touched.
        val zoneResult = findByZoneUuid(zoneUuid)
        if (zoneResult != null) {
            val pollingIssueFilterCondition = PollingIssueFilterCondition()
            pollingIssueFilterCondition.zoneUuid = zoneResult.zone_uuid
            // clearIssueLogs is the only call made for each issue in the zone; this method deletes
            // no issue rows itself.
            issueService.queryIssues(pollingIssueFilterCondition)
                    .forEach {
                        issueService.clearIssueLogs(it.uuid)
                    }
            // The result row is deleted only after logs for all of its issues have been cleared.
            pollingZoneResultDao.delete(zoneResult)
        }
    }

    override fun queryZoneResults(condition: PollingZoneResultFilterCondition): MutableList<PollingZoneResult> {
        // Each field that is set adds one clause, and the clauses are combined with AND; fields
        // that are null or empty add nothing, so an empty condition returns every row.
        val qb = pollingZoneResultDao.queryBuilder()
        condition.taskId?.let {
            qb.where(PollingZoneResultDao.Properties.Task_id.eq(it))
        }
        if (!TextUtils.isEmpty(condition.zoneUuid)) {
            qb.where(PollingZoneResultDao.Properties.Zone_uuid.eq(condition.zoneUuid))
        }
        if (!TextUtils.isEmpty(condition.categoryKey)) {
            qb.where(PollingZoneResultDao.Properties.Category_key.eq(condition.categoryKey))
        }
        if (!TextUtils.isEmpty(condition.categoryKeyInPath)) {
            // LIKE match on the path column, using the pattern that SqlUtils.likePattern builds
            // from the key and "/".
            qb.where(PollingZoneResultDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(condition.categoryKeyInPath, "/")))
        }
        condition.areaId?.let {
            qb.where(PollingZoneResultDao.Properties.Area_id.eq(it))
        }
        condition.areaIdInPath?.let {
            // The numeric area id is turned into a string before the LIKE pattern is built.
            qb.where(PollingZoneResultDao.Properties.Area_path_and_id.like(SqlUtils.likePattern(condition.areaIdInPath.toString(), "/")))
        }
        condition.uploadFlag?.let {
            qb.where(PollingZoneResultDao.Properties.Upload_flag.eq(it))
        }
        condition.isDataComplete?.let {
            qb.where(PollingZoneResultDao.Properties.Is_data_completed.eq(it))
        }

        return qb.build().list()
    }

    override fun findByZoneUuid(zoneUuid: String): PollingZoneResult? {
        val qb = pollingZoneResultDao.queryBuilder()
        val whereCondition = qb.where(PollingZoneResultDao.Properties.Zone_uuid.eq(zoneUuid))
        // The limit is set on the same builder as the where clause, so at most one row is loaded.
        qb.limit(1)
        val zoneResultList = whereCondition.list()
        return if (zoneResultList.size > 0)
            zoneResultList[0]
        else
            null
    }

    override fun resetUploadFlag(successBOList: List<UploadZoneResultBO>) {
        val qb = pollingZoneResultDao.queryBuilder()
        // Results are matched by their own uuid, taken from each upload object.
        val whereCondition = qb.where(PollingZoneResultDao.Properties.Uuid.`in`(successBOList.map { it.uuid }))
        val zoneResultList = whereCondition.build().list()
        zoneResultList.forEach {
            // Sets upload_flag to false on every matched result, then writes them all back in one
            // transaction.
            it.upload_flag = false
        }
        pollingZoneResultDao.updateInTx(zoneResultList)
    }

    override fun save(zoneResult: PollingZoneResult) {
        // Replaces any existing row that has the same key.
        pollingZoneResultDao.insertOrReplace(zoneResult)
    }

    override fun getCategoryPointSum(taskId: Long, categoryKey: String, areaId: Long?): CategoryPointSumBO {
        val condition = PollingZoneResultFilterCondition()
        condition.taskId = taskId
        // Uses the path-based filters instead of exact category and area matches; a null areaId
        // leaves the area unfiltered.
        condition.categoryKeyInPath = categoryKey
        areaId?.let {
            condition.areaIdInPath = it
        }
        val zoneResultList = this.queryZoneResults(condition)

        // Only results that need no upload or whose data is complete are counted
        val filteredZoneResultList = mutableListOf<PollingZoneResult>()
        zoneResultList.forEach {
            if (!it.upload_flag || it.is_data_completed) {
                filteredZoneResultList.add(it)
            }
        }

        var okTotal = 0
        var total = 0
        filteredZoneResultList.forEach {
            it.data.forEach {
                it.data.forEach {
                    okTotal += it.ok_total
                    total += it.total
                }
            }
        }
        val categoryPointSum = CategoryPointSumBO(taskId, categoryKey)
        // When no points are counted, okTotal and total keep the defaults set by
        // CategoryPointSumBO.
        if (total > 0) {
            categoryPointSum.okTotal = okTotal
            categoryPointSum.total = total
        }
        return categoryPointSum
    }

    override fun saveBatch(inputList: List<PollingZoneResult>) {
        if (inputList.isEmpty()) {
            return
        }
        // Rows with delete_at above zero are deleted by key, and the key collected here is each
        // result's uuid, not its zone uuid.
        val pollingZoneResultListToSave = mutableListOf<PollingZoneResult>()
        val zoneUuidList = mutableListOf<String>()
        // Entries marked as deleted are removed by key instead of saved
        inputList.forEach {
            if (it.delete_at <= 0) {
                pollingZoneResultListToSave.add(it)
            } else {
                zoneUuidList.add(it.uuid)
            }
        }
        if (pollingZoneResultListToSave.size > 0) {
            // Inserts and deletes run in separate transactions, with inserts first.
            pollingZoneResultDao.insertOrReplaceInTx(pollingZoneResultListToSave)
        }
        if (zoneUuidList.size > 0) {
            pollingZoneResultDao.deleteByKeyInTx(zoneUuidList)
        }
        // Clears the DAO's identity scope so that later reads load fresh entities instead of
        // cached ones.
        pollingZoneResultDao.detachAll()
    }

    /**
     * No setup is needed; dependencies are fetched lazily.
     */
    override fun init(context: Context) {

    }
}
