/*
 * Every field starts null. clone copies the fields shallowly, so a copy's paging values can change
 * without altering the original.
 */
package cn.nordalix.collaboration.entity.condition

/**
 * 问题日志的过滤条件：为空的条件不参与过滤；limit/offset 只用于本地分页查询。
 */
class LogFilterCondition : Cloneable {
    var jobClsId: Long? = null
    var projectId: Long? = null
    var issueGroupId: Long? = null
    var issueUuid: String? = null
    var limit: Int? = null
    var offset: Int? = null

    public override fun clone(): LogFilterCondition = super.clone() as LogFilterCondition
}
