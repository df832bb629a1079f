package cn.nordalix.polling.entity.bo.upload

/**
 * A category check result as the upload sends it (times in seconds; the property names are the keys).
 */
class UploadCategoryCheckResultBO {
    var id: String? = null
    var checker_id: Long? = null
    var category_key: String? = null
    var status: Int? = null
    var update_at: Long? = null
    var client_create_at: Long? = null
    var attachment_md5_list: String? = null
    var audio_md5_list: String? = null
    var desc: String? = null
}
