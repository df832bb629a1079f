/*
 * Floor record holding its id, names, path and the houses it contains.
 */
package cn.nordalix.collaboration.entity.bo

data class FloorInfo(
        var id: Long,
        var name: String,
        var real_name: String,
        var path: String,
        var houses: List<HouseInfo>)
