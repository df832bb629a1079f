/*
 * Holds search keyword lists for all fields, category, area, user and description.
 */
package cn.nordalix.house.domain.condition

class SearchIssueCondition {
    var all: MutableList<String> = ArrayList()
    var categoryName: MutableList<String> = ArrayList()
    var areaName: MutableList<String> = ArrayList()
    var userName: MutableList<String> = ArrayList()
    var desc: MutableList<String> = ArrayList()

    /**
     * True only when all five lists are empty.
     */
    fun isEmpty(): Boolean {
        return all.isEmpty() && categoryName.isEmpty() && areaName.isEmpty() && userName.isEmpty() && desc.isEmpty()
    }
}
