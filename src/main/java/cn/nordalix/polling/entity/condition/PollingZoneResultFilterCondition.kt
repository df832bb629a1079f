/*
 * Mutable set of nullable criteria for filtering zone results; every field starts null and callers
 * set only the ones they need.
 */
package cn.nordalix.polling.entity.condition

class PollingZoneResultFilterCondition {
    var taskId: Long? = null
    var zoneUuid: String? = null
    var areaId: Long? = null
    var areaIdInPath: Long? = null
    var categoryKeyInPath: String? = null//查询某个 category下的所有zone
    var categoryKey: String? = null//查询某个一个分类下的 zone
    var isDataComplete: Boolean? = null
    var uploadFlag: Boolean? = null
}
