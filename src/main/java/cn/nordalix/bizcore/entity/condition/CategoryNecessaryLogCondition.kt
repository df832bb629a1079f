/*
 * Mutable query criteria for log lookups; every field starts as null until a caller assigns it.
 */
package cn.nordalix.bizcore.entity.condition

class CategoryNecessaryLogCondition {
    var taskId: Long? = null
    var status: List<Int>? = null
    var areaId: Long? = null
    var areaIdInPath: Long? = null
    var needUpload: Boolean? = null
    var checkItemKeyList: List<String>? = null
    var keyList: List<String>? = null
}
