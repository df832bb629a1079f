/*
 * Extension functions that convert between media forms: a local PhotoInfo becomes an md5 record
 * for storage, and a stored url record becomes a PhotoInfo ready for display.
 */
@file:JvmName("MediaConverter")

package cn.nordalix.bizcore.helper

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5
import cn.nordalix.bizcore.db.dataobject.common.MediaUrl

fun PhotoInfo.convertToMediaMd5(): MediaMd5 {
    val mediaMd5 = MediaMd5().apply {
        this.type = mediaType
        this.md5 = this@convertToMediaMd5.md5
    }
    // 视频类型带缩略图
    if (mediaType == 1) {
        mediaMd5.thumbnail = this.thumbnailMd5
    }
    return mediaMd5
}

fun MediaUrl.convertToPhotoInfo(): PhotoInfo {
    val photoInfo = PhotoInfo()
    photoInfo.showType = 2
    photoInfo.mediaType = type
    photoInfo.url = md5_url
    photoInfo.thumbnailUrl = thumbnail_url
    return photoInfo
}
