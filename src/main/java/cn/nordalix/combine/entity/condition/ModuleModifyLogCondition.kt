package cn.nordalix.combine.entity.condition

/**
 * Filter of the module modify logs: each field that is set narrows the query.
 */
class ModuleModifyLogCondition {
    var teamId: Long? = null
    var projectId: Long? = null
    var appId: Long? = null
    var addOrDelete: Int? = null
}
