/*
 * Holds one notice issue as a plain record, carrying its team, project, task, area, category,
 * check item, drawing position, text, state, repairer and audio memos together, with no behaviour
 * beyond what a Kotlin data class generates.
 */
package cn.nordalix.house.domain.notice

/**
 * Every property is a var in the primary constructor, so equals, hashCode, toString and copy cover
 * all of them, and changing a field after the object is put in a hash-based set or map changes its
 * hash. Only plan_end_on and repairer may be null, and the lists are kept as the references passed
 * in.
 */
data class NoticeIssue(var id: Long,
                       var team_id: Long,
                       var team_name: String,
                       var project_id: Long,
                       var project_name: String,
                       var task_id: Long,
                       var task_name: String,
                       var uuid: String,
                       var plan_end_on: Long?,
                       var end_on: Long,
                       var area_id: Long,
                       var area_path_and_id: String,
                       var area_path_name: List<String>,
                       var category_cls: Int,
                       var category_key: String,
                       var category_path_and_key: String,
                       var category_path_name: List<String>,
                       var check_item_key: String,
                       var check_item_path_and_key: String,
                       var check_item_path_name: List<String>,
                       var drawing_url: String,
                       var drawing_md5: String,
                       var pos_x: Int,
                       var pos_y: Int,
                       var title: String,
                       var content: String,
                       var condition: Int,
                       var status: Int,
                       var repairer: Repairer?,
                       var repairer_followers: List<RepairerFollower>,
                       var memo_audio_info_list: List<MemoAudio>,
                       var memo_audio_md5_list: String,
                       var client_create_at: Long,
                       var update_at: Long)
