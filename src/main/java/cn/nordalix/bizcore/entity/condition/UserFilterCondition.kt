/*
 * Filter criteria of an optional id list and name, both null by default.
 */
package cn.nordalix.bizcore.entity.condition

class UserFilterCondition {
    var idList: List<Long>? = null
    var name: String? = null
}
