package cn.nordalix.bizbase.entity.js.biz

/**
 * A page's request to take a photo: the id the page knows the photo by, and where it may come
 * from ("album&camera" allows the album too).
 */
class ArouseCameraData {
    var id: Long? = null
    var photoSrc: String? = null
}
