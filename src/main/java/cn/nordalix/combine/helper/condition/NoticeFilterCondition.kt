/*
 * Holds filter criteria and paging values for notices. cloneFilter produces copies, and equals
 * compares instances.
 */
package cn.nordalix.combine.helper.condition

class NoticeFilterCondition {

    /**
     * Lists with a private setter can be replaced only inside this class, as cloneFilter does.
     * Callers can still change their contents.
     */
    var integerIds: ArrayList<Int>? = null
        private set
    var isOnlyNotRead = false
    var categoryIds: ArrayList<Int>? = null
        private set
    var userIds: ArrayList<Long>? = null
    var projectIds: ArrayList<Long>? = null
        private set
    var teamIds: ArrayList<Long>? = null
        private set
    var groupIds: ArrayList<Long>? = null
        private set

    var pageNo: Int? = null
    var pageSize: Int? = null

    /**
     * Each non-null list is shallow-copied with ArrayList.clone, so adding to or removing from a
     * copy's lists leaves this instance's lists untouched. pageNo and pageSize are not copied and
     * stay null in the copy.
     */
    fun cloneFilter(): NoticeFilterCondition {
        val clone = NoticeFilterCondition()
        clone.integerIds = integerIds?.run { this.clone() as ArrayList<Int> }
        clone.isOnlyNotRead = isOnlyNotRead
        clone.categoryIds = categoryIds?.run { this.clone() as ArrayList<Int> }
        clone.userIds = userIds?.run { this.clone() as ArrayList<Long> }
        clone.projectIds = projectIds?.run { this.clone() as ArrayList<Long> }
        clone.teamIds = teamIds?.run { this.clone() as ArrayList<Long> }
        clone.groupIds = groupIds?.run { this.clone() as ArrayList<Long> }
        return clone
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is NoticeFilterCondition) {
            false
        } else {
            // Only integerIds takes part, as a containment test: both null, or each list
            // containing every element of the other. So [1, 2, 2] equals [2, 1], and every other
            // field is ignored.
            val integerContain = other.integerIds?.let {
                val ids = integerIds
                ids != null && it.containsAll(ids) && ids.containsAll(it)
            } ?: (integerIds == null)
            integerContain
        }
    }
}
