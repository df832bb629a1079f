/*
 * Photo id paired with its md5 string; both are mutable.
 */
package cn.nordalix.bizbase.entity.js.biz

data class PhotoUploadInfo(
        var id: Long? = null,
        var md5 : String = ""
)
