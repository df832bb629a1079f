/*
 * Groups InfoOption entries under a widget_typ string; data class equality also compares the list.
 */
package cn.nordalix.bizcore.entity.biz

data class InfoType(val value_set: List<InfoOption>, val widget_typ: String)
