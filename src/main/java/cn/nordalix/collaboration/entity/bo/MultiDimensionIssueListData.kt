/*
 * Holds a key, path, dimension, time range and ids as vals with literal defaults and no
 * constructor parameters.
 */
package cn.nordalix.collaboration.entity.bo

class MultiDimensionIssueListData {
    val key = ""
    val index = 0
    val path = "/"
    val dimension = 0

    // 时间
    val start = 0L
    val end = 0L

    // type 检查项
    val job_cls_id = 0L

    // team 组织
    val issue_grp_id = 0L

    // 检查单
    val team_id = 0L
    val group_id = 0L
    val project_id = 0L
}
