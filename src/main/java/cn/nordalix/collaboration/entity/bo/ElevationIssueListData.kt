/*
 * Mutable bag of ids, keys and a category path, each defaulting to an empty string or zero until
 * assigned.
 */
package cn.nordalix.collaboration.entity.bo

class ElevationIssueListData {
    var category_key: String = ""

    var project_id: Long = 0
    var job_cls_id: Long = 0
    var group_id: Long = 0

    var issue_grp_id: Long = 0

    // category
    var category_path: String = ""

    // area
    var floor_id: Long = 0
    var building_id: Long = 0
    var house_id: Long = 0
}
