/*
 * Gson target for convertToPhotoIdList; ids stays null when absent.
 */
package cn.nordalix.bizbase.entity.js.biz

class JsPhotoIdArray {
    var ids: List<Long>? = null
}
