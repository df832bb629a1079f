/*
 * Keeps per-task photo records, keyed by task id and md5, in the local database through the shared
 * DAO session. addPhotoClassifyInfo stores each new photo as unsynced, the query and count methods
 * filter by task, category or sync flag, and markPhotosSynced flips the flag once photos have been
 * synced. The unsynced and synced lists share one private helper whose boolean argument is
 * inverted before it is used as the stored flag value.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.AssessmentPhotoClassifyInfoDao
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentPhotoClassifyInfo
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.ServerTimeHelper

class PhotoLibraryServiceImpl : PhotoLibraryService {
    override fun init(context: Context) {
    }

    /**
     * Fetched from DbManager on each access instead of being stored.
     */
    private val photoInfoDao: AssessmentPhotoClassifyInfoDao
        get() = DbManager.getInstance().daoSession.assessmentPhotoClassifyInfoDao

    // syncFlag true selects photos whose sync flag is still false
    private fun queryPhotosBySyncFlag(
        bizId: Long,
        syncFlag: Boolean
    ): List<AssessmentPhotoClassifyInfo> {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Task_id.eq(bizId))
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Sync_flag.eq(!syncFlag))
        return db.list()
    }

    override fun queryPhotosByMd5s(md5s: List<String>): List<AssessmentPhotoClassifyInfo> {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Md5.`in`(md5s))
        return db.list()
    }

    override fun addPhotoClassifyInfo(
        bizId: Long,
        md5: String,
        category: Category?
    ) {
        // With a null category the category fields stay unset, so the photo is found only by
        // queryPhotosByCategory with an empty key.
        val info = AssessmentPhotoClassifyInfo()
        info.task_id = bizId
        info.md5 = md5
        category?.let {
            info.category_cls = it.cls
            info.category_key = it.key
            info.category_path = it.path
        }
        info.create_at = ServerTimeHelper.getServerTimeMillis()
        info.sync_flag = false
        photoInfoDao.insertOrReplaceInTx(info)
    }

    /**
     * Passing true makes the helper match sync_flag false, which means unsynced photos.
     */
    override fun queryUnsyncedPhotos(bizId: Long): List<AssessmentPhotoClassifyInfo> {
        return queryPhotosBySyncFlag(bizId, true)
    }

    override fun getLatestUnsyncedPhoto(bizId: Long): AssessmentPhotoClassifyInfo? {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Task_id.eq(bizId))
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Sync_flag.eq(false))
        db.orderDesc(AssessmentPhotoClassifyInfoDao.Properties.Create_at)
        // All unsynced rows are loaded in newest-first create_at order and only the first is kept;
        // an empty result gives null.
        val data = db.list()
        return data.getOrNull(0)
    }

    override fun countPhotosByTask(bizId: Long): Long {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Task_id.eq(bizId))
        return db.count()
    }

    override fun queryPhotosByCategory(bizId: Long, categoryKey: String): MutableList<AssessmentPhotoClassifyInfo> {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Task_id.eq(bizId))
        // An empty key selects photos that have no category instead of applying no category
        // filter.
        if (!TextUtils.isEmpty(categoryKey)) {
            db.where(AssessmentPhotoClassifyInfoDao.Properties.Category_key.eq(categoryKey))
        } else {
            db.where(AssessmentPhotoClassifyInfoDao.Properties.Category_key.isNull())
        }
        return db.list()
    }

    override fun querySyncedPhotos(bizId: Long): List<AssessmentPhotoClassifyInfo> {
        // Passing false makes the helper match sync_flag true.
        return queryPhotosBySyncFlag(bizId, false)
    }

    override fun markPhotosSynced(md5s: List<String>) {
        val db = photoInfoDao.queryBuilder()
        // Matching is by md5 alone, so rows with these md5s are marked in every task.
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Md5.`in`(md5s))
        val photos = db.list()
        photos.forEach {
            it.sync_flag = true
        }
        // The modified entities are written back in one transaction.
        photoInfoDao.insertOrReplaceInTx(photos)
    }
    /**
     * Unlike the list queries, this count tests the stored flag directly.
     */
    override fun countSyncedPhotos(bizId: Long): Long {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Task_id.eq(bizId))
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Sync_flag.eq(true))
        return db.count()
    }

    override fun deletePhotoInfos(bizId: Long, md5s: List<String>?) {
        val db = photoInfoDao.queryBuilder()
        db.where(AssessmentPhotoClassifyInfoDao.Properties.Task_id.eq(bizId))
        md5s?.let {
            db.where(AssessmentPhotoClassifyInfoDao.Properties.Md5.`in`(it))
        }
        // Rows are deleted in the database without detaching entities already loaded in memory.
        db.buildDelete().executeDeleteWithoutDetachingEntities()
    }
}
