/*
 * Pairs a photo's info with a uuid and an update timestamp.
 */
package cn.nordalix.photo.entity

import cn.nordalix.bizbase.entity.PhotoInfo

data class AppAlbumEntity(
        var uuid: String,
        val photoInfo: PhotoInfo,
        val updateAt: Long
)
