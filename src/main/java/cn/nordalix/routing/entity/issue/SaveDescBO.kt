/*
 * Mutable holder pairing optional description text with optional photo entries.
 */
package cn.nordalix.routing.entity.issue

import cn.nordalix.bizbase.entity.PhotoInfo

class SaveDescBO {
    //描述
    var desc: String? = null
    var photoInfoList: List<PhotoInfo>? = null
}
