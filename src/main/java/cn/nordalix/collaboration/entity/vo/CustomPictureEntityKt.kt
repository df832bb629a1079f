/*
 * Extension functions copy a CustomPictureEntity into a MediaMd5, keeping type, md5 and thumbnail,
 * or into a PhotoInfo, which also takes both URLs; Java callers reach them through the class
 * CustomPictureEntityKt.
 */
@file:JvmName("CustomPictureEntityKt")

package cn.nordalix.collaboration.entity.vo

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5

fun CustomPictureEntity.convertToMediaMd5(): MediaMd5 {
    return MediaMd5().apply {
        this.type = this@convertToMediaMd5.type
        this.md5 = this@convertToMediaMd5.md5
        this.thumbnail = this@convertToMediaMd5.thumbnail
    }
}

fun CustomPictureEntity.convertToPhotoInfo(): PhotoInfo {
    return PhotoInfo().apply {
        // showType is always set to 2, whatever the entity holds.
        this.showType = 2
        this.mediaType = this@convertToPhotoInfo.type
        this.md5 = this@convertToPhotoInfo.md5
        this.url = this@convertToPhotoInfo.md5_url
        this.thumbnailMd5 = this@convertToPhotoInfo.thumbnail
        this.thumbnailUrl = this@convertToPhotoInfo.thumbnail_url
     }
}
