package cn.nordalix.routing.entity.issue

/**
 * A description and its photos as an issue log stores them: the photo md5s comma-joined.
 */
class SaveDescResultBO {
    var desc: String? = null
    var photoMd5Str: String? = null
}
