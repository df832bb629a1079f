/*
 * Data record for a house with a mutable id, name and path.
 */
package cn.nordalix.collaboration.entity.bo

data class HouseInfo(
    var id: Long,
    var name: String,
    var path: String)
