/*
 * Stores area selections through a DAO taken from the shared database session. Queries filter by
 * task id and category key, and single-row calls also filter by area id. insert fills in the
 * area's full name from a lazily located area service, so that service must be registered before
 * the first insert. insert does not look for an existing row first, and getSelectArea returns the
 * first match when several rows share the same three values.
 */
package cn.nordalix.polling.biz.service.zone

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.PollingMeasureSelectAreaDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.util.common.ListUtils

import framework.service.core.api.locator.ServiceLocator

class PollingMeasureSelectAreaServiceImpl : PollingMeasureSelectAreaService {

    /**
     * Resolved on first access; only insert uses it.
     */
    val areaService: AreaBaseService by lazy {
        ServiceLocator.getInstance().getService(AreaBaseService::class.java)
    }

    /**
     * Read from DbManager on every access rather than kept in a field.
     */
    private val pollingMeasureSelectAreaDao: PollingMeasureSelectAreaDao
        get() = DbManager.getInstance().daoSession.pollingMeasureSelectAreaDao

    override fun update(area: PollingMeasureSelectArea) {
        pollingMeasureSelectAreaDao.update(area)
    }

    override fun getSelectArea(taskId: Long, categoryKey: String, areaId: Long): PollingMeasureSelectArea? {
        val whereCondition = pollingMeasureSelectAreaDao.queryBuilder()
                .where(PollingMeasureSelectAreaDao.Properties.Task_id.eq(taskId))
                .where(PollingMeasureSelectAreaDao.Properties.Category_key.eq(categoryKey))
                .where(PollingMeasureSelectAreaDao.Properties.Area_id.eq(areaId))
                .list()
        // An empty result gives null; otherwise the first row in query order is returned.
        return if (ListUtils.isEmpty(whereCondition)) null else whereCondition.first()
    }

    override fun listSelectAreas(taskId: Long, categoryKey: String): List<PollingMeasureSelectArea> {
        return pollingMeasureSelectAreaDao.queryBuilder()
                .where(PollingMeasureSelectAreaDao.Properties.Task_id.eq(taskId))
                .where(PollingMeasureSelectAreaDao.Properties.Category_key.eq(categoryKey))
                .list()
    }

    override fun insert(taskId: Long, categoryKey: String, mAreaId: Long, selectedCategoryKeys: String, isUse: Boolean) {
        val selectArea = PollingMeasureSelectArea()
        selectArea.task_id = taskId
        selectArea.category_key = categoryKey
        selectArea.area_id = mAreaId
        // The full name is copied into the row at insert time, so a later change to the area's
        // name does not reach rows that already exist.
        selectArea.area_name = areaService.getFullNameById(mAreaId)
        selectArea.selected_category = selectedCategoryKeys
        selectArea.use = isUse
        pollingMeasureSelectAreaDao.insert(selectArea)
    }

    override fun delete(taskId: Long, categoryKey: String, areaId: Long) {
        // Deletes in SQL without detaching entities already loaded in the session, so instances
        // the session already holds stay in its identity scope.
        pollingMeasureSelectAreaDao.queryBuilder()
                .where(PollingMeasureSelectAreaDao.Properties.Task_id.eq(taskId))
                .where(PollingMeasureSelectAreaDao.Properties.Category_key.eq(categoryKey))
                .where(PollingMeasureSelectAreaDao.Properties.Area_id.eq(areaId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities()
    }


    /**
     * No setup is needed; dependencies are fetched lazily.
     */
    override fun init(context: Context) {
    }
}
