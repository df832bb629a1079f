/*
 * Mutable holder for nullable project and team ids and a level string.
 */
package cn.nordalix.bizcore.entity.biz

class BoardConfigLevelArg {
    var projectId: Long? = null
    var teamId: Long? = null
    var level: String = ""
}
