/*
 * Query parameters for personal issue statistics, parsed at the top level by
 * convertToStatisticPersonIssueData.
 */
package cn.nordalix.bizbase.entity.js.biz

import java.io.Serializable

class StatisticsPersonalIssue : Serializable {
    /**
     * Checker and repairer ids stay null when not given, unlike project_id, which defaults to 0.
     */
    var checker_id: Long? = null
    //需要查询的项目组id
    var project_id: Long = 0
    var repairer_id: Long? = null
    var source: String = ""
    //需要查询的任务id
    var task_ids: List<Long> = mutableListOf()
    //可选,数据查询的起始时间
    var start_time: String? = ""
    //可选,数据查询的结束时间
    var end_time: String? = ""
    var metric: String = ""
    var role: String = ""
}
