package cn.nordalix.bizbase.entity.js.biz

/**
 * How far the upload of a page's photo is: the page's photo id, the file name and the state.
 */
class PhotoUploadState {
    var id: Long = 0
    var name: String? = null
    var state: Int = 0
}
