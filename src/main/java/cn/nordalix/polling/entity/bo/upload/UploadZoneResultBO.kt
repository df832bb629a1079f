/*
 * Zone result upload record that points to a zone through zone_uuid. It carries total and ok_total
 * counts and nested group measurement data, and every field is nullable.
 */
package cn.nordalix.polling.entity.bo.upload

class UploadZoneResultBO {
    var total: Int? = null
    var task_id: Long? = null
    var root_category_id: Long? = null
    var sender_id: Long? = null
    var area_id: Long? = null
    var zone_uuid: String? = null
    var category_key: String? = null
    var uuid: String? = null
    var proj_id: Long? = null
    var client_create_at: Long? = null
    var ok_total: Int? = null
    var measure_group_data: List<UploadGroupDataBO>? = null
}
