/*
 * One entry of InfoType's value_set: an id and name, compared by value.
 */
package cn.nordalix.bizcore.entity.biz

data class InfoOption(val id: Int, val name: String)
