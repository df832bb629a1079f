/*
 * Data class for one notice issue list entry; all fields are mutable and non-null, with no
 * defaults, so every constructor argument is required.
 */
package cn.nordalix.building.domain.notice

import cn.nordalix.bizcore.db.dataobject.common.MediaUrl

data class NoticeIssueListItem(
    var id: Long,
    var team_name: String,
    var project_id: Long,
    var project_name: String,
    var task_id: Long,
    var area_path_name: List<String>,
    var category_path_name: List<String>,
    var check_item_path_name: List<String>,
    var content: String,
    var status: Int,
    var attachment_url_list: List<String>,
    var media_url_list: List<MediaUrl>,
    var client_create_at: Long,
    var update_at: Long,
    var permission_status: Long
)
