/*
 * Nullable task filters by project, category class and overdue flag; clone makes a shallow copy
 * that shares the same lists.
 */
package cn.nordalix.house.domain.condition

class TaskFilterCondition : Cloneable {

    var projectIds: List<Long>? = null
    var categoryClsList: List<Int>? = null
    var outOfData: Boolean? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
