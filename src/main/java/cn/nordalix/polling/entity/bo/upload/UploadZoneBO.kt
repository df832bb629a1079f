/*
 * Zone upload record whose snake_case property names are the JSON keys; every field is nullable
 * and defaults to null.
 */
package cn.nordalix.polling.entity.bo.upload

class UploadZoneBO {
    var root_category_id: Long? = null
    var client_create_at: Long? = null
    var task_id: Long? = null
    var sender_id: Long? = null
    var area_id: Long? = null
    var category_key: String? = null
    var uuid: String? = null
    var proj_id: Long? = null
}
