/*
 * Immutable team record with its group code; the data class gives value equality.
 */
package cn.nordalix.combine.entity

data class OrgGroup(val team_id:Long, val team_name:String, val group_code:String)
