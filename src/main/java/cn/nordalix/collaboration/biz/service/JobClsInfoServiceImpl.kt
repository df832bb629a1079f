/*
 * Keeps job class info records in the local DAO. Each save upserts one record, and each read
 * queries by id and returns at most one record.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.CollaborationJobClsInfoDao
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.db.session.DbManager

class JobClsInfoServiceImpl : JobClsInfoService {

    private val jobClsInfoDao: CollaborationJobClsInfoDao
        get() = DbManager.getInstance().daoSession.collaborationJobClsInfoDao

    override fun saveJobClsInfo(jobClsInfo: CollaborationJobClsInfo) {
        // Replace semantics: saving a record whose id already exists overwrites the stored one.
        jobClsInfoDao.insertOrReplaceInTx(jobClsInfo)
    }

    override fun getJobClsInfo(jobClsInfoId: Long): CollaborationJobClsInfo? {
        var qb = jobClsInfoDao.queryBuilder()
        qb.where(CollaborationJobClsInfoDao.Properties.Id.eq(jobClsInfoId))
        var jobClsInfos = qb.list()
        // getOrNull(0) gives null when no row has that id, rather than throwing.
        return jobClsInfos.getOrNull(0)
    }

    override fun init(context: Context?) {

    }
}
