package cn.nordalix.polling.entity.condition

/**
 * Every field starts null, so an unset key stays distinct from an empty one.
 */
class PollingZoneFilterCondition {
    var taskId: Long? = null
    var areaId: Long? = null
    var uploadFlag: Boolean? = null
    var categoryKeyInPath: String? = null//查询某个 category下的所有zone
    var categoryKey: String? = null//查询某个一个分类下的 zone
    var categoryKeyInPathList: MutableList<String>? = null//查询某些 权限下的 所有zone
}
