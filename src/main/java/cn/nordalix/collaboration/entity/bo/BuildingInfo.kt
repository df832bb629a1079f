/*
 * Describes a building by id, name and path, with its floors as a list.
 */
package cn.nordalix.collaboration.entity.bo

data class BuildingInfo (
        var id : Long?,
        var name : String?,
        var path : String?,
        var floors : List<FloorInfo>
)
