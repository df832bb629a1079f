/*
 * Declares the ARouter provider contract for the local photo library of a task: recording photos
 * by md5 with an optional category, querying them by category or sync state, counting them, and
 * marking or deleting them by md5.
 */
package cn.nordalix.assessment.biz.service

import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentPhotoClassifyInfo
import cn.nordalix.bizcore.db.dataobject.common.Category
import com.alibaba.android.arouter.facade.template.IProvider

interface PhotoLibraryService : IProvider {
    fun queryPhotosByMd5s(md5s: List<String>): List<AssessmentPhotoClassifyInfo>

    fun addPhotoClassifyInfo(
        bizId: Long,
        md5: String,
        category: Category?
    )

    /**
     * In PhotoLibraryServiceImpl a null md5s list deletes every photo of the task.
     */
    fun deletePhotoInfos(bizId: Long, md5s: List<String>?)

    fun queryUnsyncedPhotos(bizId: Long): List<AssessmentPhotoClassifyInfo>

    fun queryPhotosByCategory(bizId: Long, categoryKey:String): List<AssessmentPhotoClassifyInfo>

    fun querySyncedPhotos(bizId: Long): List<AssessmentPhotoClassifyInfo>

    fun markPhotosSynced(md5s: List<String>)

    /**
     * Returns null when the task has no unsynced photo.
     */
    fun getLatestUnsyncedPhoto(bizId: Long): AssessmentPhotoClassifyInfo?

    fun countPhotosByTask(bizId: Long): Long

    fun countSyncedPhotos(bizId: Long): Long
}
