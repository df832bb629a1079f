/*
 * Read-only link from an issue uuid string to an area name.
 */
package cn.nordalix.collaboration.entity.bo

data class LotAreaInfo(val issue_uuid: String, val area_name: String)
