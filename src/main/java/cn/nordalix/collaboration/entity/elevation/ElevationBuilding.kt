/*
 * Holds one building with its floors, keeping a floor count stored apart from the list.
 */
package cn.nordalix.collaboration.entity.elevation

data class ElevationBuilding(
        var id: Long,
        var name: String,
        var floors: MutableList<ElevationFloor>,
        var floor_cnt: Int)
