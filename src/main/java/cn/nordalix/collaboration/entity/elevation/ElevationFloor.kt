/*
 * Holds one floor: its index, names, id, basement flag and an optional list of houses.
 */
package cn.nordalix.collaboration.entity.elevation

data class ElevationFloor(
        var idx: Long,
        var name: String,
        var id: Long,
        var real_name: String,
        var is_basement: Boolean,
        var houses: List<ElevationHouse>? = null)
