/*
 * Holds a category key and name, a level starting at 1, and string items.
 */
package cn.nordalix.polling.ui.activity

class IssueCategory(val categoryKey: String, val name: String) {
    var level = 1
    val items: MutableList<String> = ArrayList()
}
