/*
 * Declares the photo dispatch contract as an ARouter provider: photos are tracked per task by md5,
 * flagged used or unused, and tied to an issue uuid and a category once used.
 */
package cn.nordalix.polling.biz.service.photo

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.polling.PollingPhotoDispatch

import com.alibaba.android.arouter.facade.template.IProvider

interface PhotoDispatchService : IProvider {

    fun getUnusedPhotos(taskId: Long): List<PollingPhotoDispatch>

    fun markPhotosUsed(
        taskId: Long,
        md5s: List<String>,
        issueUuid: String,
        category: Category
    )

    fun addPhoto(taskId: Long, md5: String)

    fun getUsedPhotosByIssue(taskId: Long, categoryKey: String?): Map<String, List<PollingPhotoDispatch>>

    fun releasePhotosByIssue(issueUuid: String): List<String>

    fun deletePhotos(taskId: Long, md5s: List<String>?)
}
