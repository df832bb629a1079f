/*
 * Stores and reads area history rows through the DAO held by the current DbManager session.
 * saveOrUpdateAreaHistory looks for a row that matches all four ids. If none exists, it inserts
 * one with the area's full name; otherwise it refreshes that row's update_at. listAreaHistory
 * sorts by update_at, newest first, so saving an area again moves it to the top of the list.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.CollaborationAreaHistoryDao
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationAreaHistory
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.db.session.DbManager
import com.alibaba.android.arouter.launcher.ARouter

class AreaHistoryServiceImpl : AreaHistoryService {
    /**
     * The getter runs on every access and is never cached, so each call uses whatever daoSession
     * DbManager holds at that moment.
     */
    private val areaHistoryDao: CollaborationAreaHistoryDao
        get() = DbManager.getInstance().daoSession.collaborationAreaHistoryDao

    /**
     * Resolved once, when the instance is built, and used only to fill area_path on insert.
     */
    private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)

    override fun saveOrUpdateAreaHistory(jobClsId: Long, groupId: Long, projectId: Long, areaId: Long) {
        var qb = areaHistoryDao.queryBuilder()
        qb.where(CollaborationAreaHistoryDao.Properties.Area_id.eq(areaId))
        qb.where(CollaborationAreaHistoryDao.Properties.Job_cls_id.eq(jobClsId))
        qb.where(CollaborationAreaHistoryDao.Properties.Group_id.eq(groupId))
        qb.where(CollaborationAreaHistoryDao.Properties.Project_id.eq(projectId))
        // All four ids must match, so the same areaId under another project or group gets its own
        // row.
        val areaHistories = qb.list()
        if (areaHistories.isEmpty()) {
            val areaHistory = CollaborationAreaHistory()
            areaHistory.group_id = groupId
            areaHistory.project_id = projectId
            areaHistory.job_cls_id = jobClsId
            areaHistory.area_id = areaId
            // The path is captured only at insert; later calls refresh update_at and leave this
            // text as it was.
            areaHistory.area_path = areaBaseService.getFullNameById(areaId)
            areaHistory.update_at = ServerTimeHelper.getServerTimeMillis()
            areaHistoryDao.insert(areaHistory)
        } else {
            // If several rows match, only the first one returned has its timestamp refreshed.
            areaHistories.first().update_at = ServerTimeHelper.getServerTimeMillis()
            areaHistoryDao.update(areaHistories.first())
        }
    }

    override fun listAreaHistory(jobClsId: Long, groupId: Long, projectId: Long): List<CollaborationAreaHistory> {
        val qb = areaHistoryDao.queryBuilder()
        qb.where(CollaborationAreaHistoryDao.Properties.Job_cls_id.eq(jobClsId))
        qb.where(CollaborationAreaHistoryDao.Properties.Group_id.eq(groupId))
        qb.where(CollaborationAreaHistoryDao.Properties.Project_id.eq(projectId))
        qb.orderDesc(CollaborationAreaHistoryDao.Properties.Update_at) // DESC 排序
        return qb.list()
    }

    /**
     * Nothing to set up; the body exists only to satisfy IProvider.
     */
    override fun init(context: Context) {

    }
}
