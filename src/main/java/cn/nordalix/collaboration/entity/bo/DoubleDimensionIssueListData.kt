/*
 * Every field is a val with a fixed initializer: each number starts at zero and both paths at "/".
 */
package cn.nordalix.collaboration.entity.bo

class DoubleDimensionIssueListData {
    val project_id: Long = 0
    val category_path = "/"
    val area_path = "/"
    val index: Int = 0
    val group_id: Long = 0
    val issue_grp_id: Long = 0
    val job_cls_id: Long = 0
    val start: Long = 0
    val end: Long = 0
}
