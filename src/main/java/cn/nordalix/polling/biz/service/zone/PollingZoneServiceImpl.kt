/*
 * Keeps polling zones in the greenDAO PollingZoneDao and uses area, category and zone-result
 * services found through ARouter. A zone made by createZone carries upload_flag true, so a query
 * with uploadFlag set finds it as pending. toUploadZoneBOs converts such zones into upload
 * objects, and clearUploadFlags resets the flag once those objects are sent. saveZones applies a
 * server list, in which a positive delete_at removes a zone. deleteZone removes a zone's results
 * before the zone itself.
 */
package cn.nordalix.polling.biz.service.zone

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.PollingZoneDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingZone
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.polling.entity.bo.upload.UploadZoneBO
import cn.nordalix.polling.entity.condition.PollingZoneFilterCondition
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.StringUtil

import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.greendao.query.WhereCondition

class PollingZoneServiceImpl : PollingZoneService {

    /**
     * Fetched from DbManager on every access instead of being cached, so it always uses the
     * current session's DAO.
     */
    private val pollingZoneDao: PollingZoneDao
        get() = DbManager.getInstance().daoSession.pollingZoneDao

    /**
     * Lazy, so the ARouter lookup runs on first use rather than when this object is built; the
     * same holds for the two services below.
     */
    val areaService by lazy {
        ARouter.getInstance().navigation(AreaBaseService::class.java)
    }

    val categoryService by lazy {
        ARouter.getInstance().navigation(CategoryBaseService::class.java)
    }

    val zoneResultService by lazy {
        ARouter.getInstance().navigation(PollingZoneResultService::class.java)
    }

    /**
     * Reloads the zones whose uuid is in the list, sets upload_flag false on each and writes them
     * back in one transaction; uuids with no stored zone are skipped.
     */
    override fun clearUploadFlags(successUploadList: List<UploadZoneBO>) {
        val queryBuilder = pollingZoneDao.queryBuilder()
        queryBuilder.where(PollingZoneDao.Properties.Uuid.`in`(successUploadList.map { it.uuid }))
        val pollingZoneList = queryBuilder.build().list()
        pollingZoneList.forEach { it.upload_flag = false }
        pollingZoneDao.updateInTx(pollingZoneList)
    }

    /**
     * Each condition field that is set adds one clause, and the clauses are ANDed together, so
     * with no fields set every zone is returned.
     */
    override fun queryZones(condition: PollingZoneFilterCondition): List<PollingZone> {
        val queryBuilder = pollingZoneDao.queryBuilder()
        condition.taskId?.let { taskId ->
            queryBuilder.where(PollingZoneDao.Properties.Task_id.eq(taskId))
        }
        if (!condition.categoryKey.isNullOrEmpty()){
            queryBuilder.where(PollingZoneDao.Properties.Category_key.eq(condition.categoryKey))
        }
        if (!condition.categoryKeyInPath.isNullOrEmpty()){
            // Matches category_path_and_key against a LIKE pattern that SqlUtils.likePattern
            // builds from the key with "/" as the separator.
            queryBuilder.where(PollingZoneDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(condition.categoryKeyInPath, "/")))
        }
        if (!ListUtils.isEmpty(condition.categoryKeyInPathList)) {
            val propertyList = ArrayList<WhereCondition>()
            condition.categoryKeyInPathList!!.forEach {
                propertyList.add(PollingZoneDao.Properties.Category_path_and_key.like(SqlUtils.likePattern(it, "/")))
            }
            when {
                propertyList.size == 1 -> {
                    queryBuilder.where(propertyList[0])
                }
                propertyList.size == 2 -> {
                    queryBuilder.whereOr(propertyList[0], propertyList[1])
                }
                else -> {
                    queryBuilder.whereOr(propertyList[0], propertyList[1],
                            *Array(propertyList.size - 2) { propertyList[it + 2] })
                }
            }
        }
        condition.areaId?.let { areaId ->
            queryBuilder.where(PollingZoneDao.Properties.Area_id.eq(areaId))
        }
        condition.uploadFlag?.let { uploadFlag ->
            queryBuilder.where(PollingZoneDao.Properties.Upload_flag.eq(uploadFlag))
        }

        return queryBuilder.build().list()

    }

    override fun deleteZone(zoneUuid: String) {
        // Results are deleted before the zone so that none stay behind under a uuid that no longer
        // exists.
        zoneResultService.deleteByZoneUuid(zoneUuid)
        pollingZoneDao.deleteByKey(zoneUuid)
    }

    /**
     * A zone for which findByZoneUuid returns null is left out, so the result can be shorter than
     * the input.
     */
    override fun toUploadZoneBOs(zoneList: List<PollingZone>): List<UploadZoneBO> {
        val uploadZoneBOList = ArrayList<UploadZoneBO>()
        if (zoneList.isEmpty()) return uploadZoneBOList

        zoneList.forEach { zone ->
            zoneResultService.findByZoneUuid(zone.uuid)?.let { firstZoneResult ->
                UploadZoneBO().apply {
                    uuid = zone.uuid
                    area_id = zone.area_id
                    proj_id = zone.project_id
                    task_id = zone.task_id
                    category_key = zone.category_key
                    // Converts milliseconds to seconds by dividing by 1000; for example, 1234567
                    // becomes 1234.
                    client_create_at = zone.client_create_at / 1000
                    sender_id = firstZoneResult.sender_id
                    root_category_id = zone.category.root_category_id
                }
            }?.let { uploadZoneBO ->
                uploadZoneBOList.add(uploadZoneBO)
            }
        }
        return uploadZoneBOList
    }

    /**
     * Fills the area and category path fields from the stored area and category records. delete_at
     * 0 marks the zone as live under saveZones' rule, and upload_flag true marks it pending
     * upload.
     */
    override fun createZone(projectId: Long, taskId: Long, areaId: Long, categoryKey: String): PollingZone {
        val zone = PollingZone().apply {
            uuid = StringUtil.generateUuid()
            project_id = projectId
            task_id = taskId
            area_id = areaId
            area_path_and_id = areaService.getArea(areaId).buildAreaPathAndId()
            category_key = categoryKey
            category_path_and_key = categoryService.loadByKey(categoryKey).buildCategoryPathAndKey()
            client_create_at = ServerTimeHelper.getServerTimeMillis()
            delete_at = 0
            upload_flag = true
        }
        pollingZoneDao.insertOrReplace(zone)
        // Returns the row read back by uuid instead of the object that was built.
        return pollingZoneDao.load(zone.uuid)
    }

    /**
     * A delete_at of 0 or less means keep, and such zones get sync_flag true before
     * insert-or-replace; any other zone is deleted by uuid. Both batches run in transactions.
     */
    override fun saveZones(inputList: List<PollingZone>) {
        if (inputList.isEmpty()) return
        val insertOrReplaceList = ArrayList<PollingZone>()
        val deleteKeyList = ArrayList<String>()
        inputList.forEach { zone ->
            if (zone.delete_at <= 0) {
                zone.sync_flag = true
                insertOrReplaceList.add(zone)
            } else {
                deleteKeyList.add(zone.uuid)
            }
        }
        if (insertOrReplaceList.isNotEmpty()) {
            pollingZoneDao.insertOrReplaceInTx(insertOrReplaceList)
        }
        if (deleteKeyList.isNotEmpty()) {
            pollingZoneDao.deleteByKeyInTx(deleteKeyList)
        }
        // Clears greenDAO's cached entities so that later loads read the rows just written.
        pollingZoneDao.detachAll()
    }

    /**
     * No setup is needed when ARouter initialises the provider.
     */
    override fun init(context: Context) {
    }
}
