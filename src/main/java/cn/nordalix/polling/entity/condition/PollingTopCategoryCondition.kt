/*
 * Mutable holder of nullable query criteria, each null until set.
 */
package cn.nordalix.polling.entity.condition

class PollingTopCategoryCondition {
    var areaFlag: Boolean? = null
    var userId: Long? = null
    var taskType: Int? = null
    var taskId: Long? = null
    var enable: Boolean? = null
}
