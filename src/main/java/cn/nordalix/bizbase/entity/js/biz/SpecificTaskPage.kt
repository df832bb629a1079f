/*
 * Task page parameters taken from a JsData envelope by convertToSpecificTaskPageData; numeric
 * fields default to 0 and string fields to empty.
 */
package cn.nordalix.bizbase.entity.js.biz

import java.io.Serializable

class SpecificTaskPage : Serializable {
    var category_cls: Int = 0

    var group_id: Long = 0

    var project_id: Long = 0

    var region_type: Int = 0

    var task_id: Long = 0

    var team_id: Long = 0

    var token: String = ""

    var task_name: String = ""

    var start_time: String = ""

    var end_time: String = ""

    var daterange_key: String = ""
    var source: String = ""
}
