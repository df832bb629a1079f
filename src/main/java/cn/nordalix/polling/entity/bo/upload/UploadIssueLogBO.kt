/*
 * Issue log record for upload, mapped to JSON by Gson. Snake_case property names serve as the JSON
 * keys except where @SerializedName renames them. Every field is nullable and starts as null.
 */
package cn.nordalix.polling.entity.bo.upload

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UploadIssueLogBO : Serializable {
    var task_id: Long? = null
    /**
     * Sent as responsible_id.
     */
    @SerializedName("responsible_id")
    var repairer_id: Long? = null
    var attachment_md5_list: String? = null
    var audio_md5_list: String? = null
    /**
     * Sent as fixer_ids.
     */
    @SerializedName("fixer_ids")
    var repairer_follower_ids: String? = null
    var measure_zone_uuid: String? = null
    var measure_zone_result_uuid: String? = null
    var uuid: String? = null
    var issue_uuid: String? = null
    var drawing_md5: String? = null
    var area_id: Long? = null
    /**
     * Sent as extent.
     */
    @SerializedName("extent")
    var condition: Int? = null
    /**
     * Sent as check_item_key.
     */
    @SerializedName("check_item_key")
    var category_key: String? = null
    var desc: String? = null
    var title: String? = null
    var sender_id: Long? = null
    var create_time: Long? = null
    var plan_end_on: Long? = null
    var status: Int? = null
    var pos_x: Int? = null
    var pos_y: Int? = null
}
