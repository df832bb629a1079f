package cn.nordalix.bizbase.entity.js.biz

/**
 * The id a page knows a photo by.
 */
class JsPhotoId {
    var id: Long? = null
}
