/*
 * Stores and reads the areas picked for a task, one row per project, task and area, in the local
 * database. saveAreaHistory inserts or refreshes that row, and getAreaHistories lists a task's
 * rows newest first by update_at.
 */
package cn.nordalix.building.biz.service.category

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.BuildingAreaHistoryDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.building.biz.service.area.BuildingAreaHistoryService
import com.alibaba.android.arouter.launcher.ARouter

class BuildingAreaHistoryServiceImpl : BuildingAreaHistoryService {

    private val areaBaseService: AreaBaseService

    /**
     * Read from the DbManager session on each access, not kept in a field.
     */
    private val historyDao: BuildingAreaHistoryDao
        get() = DbManager.getInstance().daoSession.buildingAreaHistoryDao

    init {
        this.areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    }

    override fun init(context: Context) {
        // Do noting
    }

    /**
     * Inserts a row with the area's full name and the server time when none matches, otherwise
     * updates only the first match's update_at, so repeat picks move it back to the top of the
     * list.
     */
    override fun saveAreaHistory(projectId: Long, taskId: Long, areaId: Long) {
        val dao = historyDao
        val historyList = dao.queryBuilder()
                .where(BuildingAreaHistoryDao.Properties.Area_id.eq(areaId))
                .where(BuildingAreaHistoryDao.Properties.Task_id.eq(taskId))
                .where(BuildingAreaHistoryDao.Properties.Project_id.eq(projectId))
                .list()
        if (historyList.isEmpty()) {
            val history = BuildingAreaHistory()
            history.project_id = projectId
            history.task_id = taskId
            history.area_id = areaId
            history.area_path = areaBaseService.getFullNameById(areaId)
            history.update_at = ServerTimeHelper.getServerTimeMillis()
            historyDao.insert(history)
        } else {
            historyList.first().update_at = ServerTimeHelper.getServerTimeMillis()
            historyDao.update(historyList.first())
        }
    }

    /**
     * Sorting descending means index 0 is the most recent pick, which the picker's three-item cut
     * depends on.
     */
    override fun getAreaHistories(projectId: Long, taskId: Long): MutableList<BuildingAreaHistory> {
        return historyDao.queryBuilder()
                .where(BuildingAreaHistoryDao.Properties.Task_id.eq(taskId))
                .where(BuildingAreaHistoryDao.Properties.Project_id.eq(projectId))
                .orderDesc(BuildingAreaHistoryDao.Properties.Update_at)
                .list()
    }
}
