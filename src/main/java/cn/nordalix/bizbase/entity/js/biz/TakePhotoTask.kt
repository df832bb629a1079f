/*
 * State of one photo-taking task, including whether it was cancelled.
 */
package cn.nordalix.bizbase.entity.js.biz

class TakePhotoTask {
    /**
     * 是否取消任务
     */
    var isCancel: Boolean = false
    /**
     * 照片本地链接
     */
    var localUrl: String = ""
    /**
     * 照片缩略图
     */
    var thumb: String = ""
    /**
     * 照片唯一ID
     */
    var md5: String = ""
}
