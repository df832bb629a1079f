/*
 * Mutable pass-rate list parameters: an index, project and class ids, and category and area keys
 * and paths.
 */
package cn.nordalix.collaboration.entity.bo

class PassRateIssueListData {
    var index = 0
    var project_id: Long = 0
    var category_key = ""
    var job_cls_id: Long = 0
    var category_path = ""
    var area_key = ""
    var area_path = ""
}
