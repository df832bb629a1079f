/*
 * Locates an empty issue slot by category and by building, floor and house ids, with optional
 * floor details.
 */
package cn.nordalix.collaboration.entity.elevation

data class ElevationEmptyIssue(
        var category_key: String,
        var category_path: String,
        var building_id: Long,
        var floor_id: Long,
        var house_id: Long,
        var floor_name: String? = null,
        var isTopFloor: Boolean? = false)
