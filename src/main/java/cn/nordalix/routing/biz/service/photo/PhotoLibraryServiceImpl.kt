/*
 * Implements the photo store on a greenDAO table of RoutingPhotoLibraryItem rows. Every method
 * builds a fresh query builder and filters on task id, md5 list and sync flag as needed before it
 * lists, counts, deletes or rewrites rows. New rows start unsynced. markSynced later flips the
 * flag, which moves rows from the unsynced queries to the synced ones.
 */
package cn.nordalix.routing.biz.service.photo

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.RoutingPhotoLibraryItemDao
import cn.nordalix.bizcore.db.dataobject.routing.RoutingPhotoLibraryItem
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.helper.ServerTimeHelper

class PhotoLibraryServiceImpl: PhotoLibraryService {

    /**
     * Resolved from DbManager on every access, so each call uses whatever session is current.
     */
    private val routingPhotoLibraryItemDao: RoutingPhotoLibraryItemDao
        get() = DbManager.getInstance().daoSession.routingPhotoLibraryItemDao

    override fun init(context: Context) {

    }

    /**
     * Uses server time rather than the device clock, so the create_at ordering in
     * getLatestUnsyncedPhoto follows server time.
     */
    override fun addPhoto(taskId: Long, md5: String) {
        val now = ServerTimeHelper.getServerTimeMillis()
        val query = RoutingPhotoLibraryItem().apply {
            task_id = taskId
            this.md5 = md5
            sync_flag = false
            create_at = now
        }
        // A row that conflicts on a key or unique column is replaced, so re-adding a known photo
        // resets it to unsynced.
        routingPhotoLibraryItemDao.insertOrReplace(query)
    }

    override fun deletePhotos(taskId: Long, md5s: List<String>?) {
        val qb = routingPhotoLibraryItemDao.queryBuilder().apply {
            where(RoutingPhotoLibraryItemDao.Properties.Task_id.eq(taskId))
            // Both where calls are ANDed; when md5s is null, only the task filter applies.
            md5s?.let { where(RoutingPhotoLibraryItemDao.Properties.Md5.`in`(it)) }
        }
        // Deletes in SQL without detaching entities already cached in the session.
        qb.buildDelete().executeDeleteWithoutDetachingEntities()
    }

    override fun getSyncedPhotos(taskId: Long): List<RoutingPhotoLibraryItem> {
        return queryItems(taskId, true)
    }

    override fun getUnsyncedPhotos(taskId: Long): List<RoutingPhotoLibraryItem> {
        return queryItems(taskId, false)
    }

    override fun getLatestUnsyncedPhoto(taskId: Long): RoutingPhotoLibraryItem? {
        val qb = routingPhotoLibraryItemDao.queryBuilder().apply {
            where(RoutingPhotoLibraryItemDao.Properties.Task_id.eq(taskId))
            where(RoutingPhotoLibraryItemDao.Properties.Sync_flag.eq(false))
            orderDesc(RoutingPhotoLibraryItemDao.Properties.Create_at)
        }
        // Loads every unsynced row of the task, newest first, and keeps the first; an empty result
        // gives null.
        val list = qb.list()
        return list.getOrNull(0)
    }

    override fun countPhotos(taskId: Long): Long {
        val qb = routingPhotoLibraryItemDao.queryBuilder().apply {
            where(RoutingPhotoLibraryItemDao.Properties.Task_id.eq(taskId))
        }
        return qb.count()
    }

    override fun countSyncedPhotos(taskId: Long): Long {
        val qb = routingPhotoLibraryItemDao.queryBuilder().apply {
            where(RoutingPhotoLibraryItemDao.Properties.Task_id.eq(taskId))
            where(RoutingPhotoLibraryItemDao.Properties.Sync_flag.eq(true))
        }
        return qb.count()
    }

    /**
     * Matches on md5 alone, so rows with these md5s under any task are marked.
     */
    override fun markSynced(md5s: List<String>) {
        val qb = routingPhotoLibraryItemDao.queryBuilder().apply {
            where(RoutingPhotoLibraryItemDao.Properties.Md5.`in`(md5s))
        }
        val photoItems = qb.list()
        photoItems.forEach {
            it.sync_flag = true
        }
        routingPhotoLibraryItemDao.insertOrReplaceInTx(photoItems)
    }

    private fun queryItems(taskId: Long, synced: Boolean): List<RoutingPhotoLibraryItem> {
        val qb = routingPhotoLibraryItemDao.queryBuilder().apply {
            where(RoutingPhotoLibraryItemDao.Properties.Task_id.eq(taskId))
            where(RoutingPhotoLibraryItemDao.Properties.Sync_flag.eq(synced))
        }
        return qb.list()
    }

}
