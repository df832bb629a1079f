/*
 * Declares the router-provided store of per-task photo records, each identified by an md5 and
 * flagged as synced or unsynced.
 */
package cn.nordalix.routing.biz.service.photo

import cn.nordalix.bizcore.db.dataobject.routing.RoutingPhotoLibraryItem
import com.alibaba.android.arouter.facade.template.IProvider

interface PhotoLibraryService : IProvider {

    fun addPhoto(taskId: Long, md5: String)

    /**
     * A null list removes every photo of the task rather than none.
     */
    fun deletePhotos(taskId: Long, md5s: List<String>?)

    fun getSyncedPhotos(taskId: Long): List<RoutingPhotoLibraryItem>

    fun getUnsyncedPhotos(taskId: Long): List<RoutingPhotoLibraryItem>

    /**
     * 最新拍摄的一张尚未同步的照片
     */
    fun getLatestUnsyncedPhoto(taskId: Long): RoutingPhotoLibraryItem?

    fun countPhotos(taskId: Long): Long

    fun countSyncedPhotos(taskId: Long): Long

    fun markSynced(md5s: List<String>)

}
