/*
 * Stores recent module entries scoped by team id and project id. The delete and the read build the
 * same filter, applying each id only when it differs from BizConstant.LONG_INVALID_NUMBER. Passing
 * that value for an id therefore widens the scope to every value of that column. saveRecentModules
 * deletes the scoped rows before inserting the new list, so a save replaces that scope's entries.
 */
package cn.nordalix.bizcore.service.common

import android.content.Context

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.RecentModuleInfoDao
import cn.nordalix.bizcore.db.dataobject.common.RecentModuleInfo

import common.base.constant.BizConstant

class RecentModuleServiceImpl : RecentModuleService {
    private val recentModuleInfoDao: RecentModuleInfoDao
        get() = DbManager.getInstance().daoSession.recentModuleInfoDao

    override fun init(context: Context) {

    }

    private fun deleteRecentModules(teamId: Long, projectId: Long) {
        val queryBuilder = recentModuleInfoDao.queryBuilder()
        // With both ids equal to the invalid constant, no condition is added and the delete
        // removes every row in the table.
        if (BizConstant.LONG_INVALID_NUMBER == null || teamId != BizConstant.LONG_INVALID_NUMBER) {
            queryBuilder.where(RecentModuleInfoDao.Properties.TeamId.eq(teamId))
        }
        if (BizConstant.LONG_INVALID_NUMBER == null || projectId != BizConstant.LONG_INVALID_NUMBER) {
            queryBuilder.where(RecentModuleInfoDao.Properties.ProjectId.eq(projectId))
        }
        // The delete runs directly in the database, so entities the DAO already holds for deleted
        // rows are not detached.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun saveRecentModules(teamId: Long, projectId: Long, recentModuleInfoList: List<RecentModuleInfo>) {
        deleteRecentModules(teamId, projectId)
        recentModuleInfoDao.insertOrReplaceInTx(recentModuleInfoList)
    }

    override fun getRecentModules(teamId: Long, projectId: Long): List<RecentModuleInfo> {
        val queryBuilder = recentModuleInfoDao.queryBuilder()
        if (BizConstant.LONG_INVALID_NUMBER == null || teamId != BizConstant.LONG_INVALID_NUMBER) {
            queryBuilder.where(RecentModuleInfoDao.Properties.TeamId.eq(teamId))
        }
        if (BizConstant.LONG_INVALID_NUMBER == null || projectId != BizConstant.LONG_INVALID_NUMBER) {
            queryBuilder.where(RecentModuleInfoDao.Properties.ProjectId.eq(projectId))
        }
        // Newest entries by UpdateAt come first.
        queryBuilder.orderDesc(RecentModuleInfoDao.Properties.UpdateAt)
        return queryBuilder.build().list()
    }
}
