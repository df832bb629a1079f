package cn.nordalix.collaboration.entity.bo

/**
 * Every field is a val with a zero default, so Kotlin code cannot assign it after construction.
 */
class WorkloadIssueListData {
    val project_id: Long = 0//所属项目的id
    val issue_grp_id: Long = 0//问题分组id
    val job_cls_id: Long = 0//工作类话id
    val start: Long = 0//开始时间
    val end: Long = 0//结束事件
    val index: Int = 0//分页页号
    val user_id: Long = 0//用户id
}
