/*
 * Carries one to-do flow entry with its count, names, icon and mobile link.
 */
package cn.nordalix.combine.entity

data class TodoAppFlow(
    val count: Int,
    val en_name: String,
    val name: String,
    val icon_url: String,
    val mobile_url: String,
    val id: Long,
    val tid: String,
    val key: String,
    val category_cls: Long
) {

}
