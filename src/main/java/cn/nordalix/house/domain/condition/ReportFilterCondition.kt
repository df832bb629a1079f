package cn.nordalix.house.domain.condition

/**
 * Filter of the inspection reports: a null field does not filter; areaIdInPath keeps the reports of
 * that area and of the areas under it.
 */
class ReportFilterCondition {

    var taskId: Long? = null
    var areaIdInPath: Long? = null
}
