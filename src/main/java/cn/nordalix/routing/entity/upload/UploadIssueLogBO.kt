package cn.nordalix.routing.entity.upload

/**
 * One issue log as the issue report sends it (client_create_at in seconds).
 */
class UploadIssueLogBO {
    var uuid: String? = null
    var issue_uuid: String? = null
    var sender_id: Long? = null
    var desc: String? = null
    var status: Int? = null
    var attachment_md5_list: String? = null
    var client_create_at: Long? = null
}
