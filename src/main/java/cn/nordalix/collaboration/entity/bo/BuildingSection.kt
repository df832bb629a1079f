/*
 * Tree node: each section may hold child sections, and childList may be null.
 */
package cn.nordalix.collaboration.entity.bo

data class BuildingSection(
        var id: Long,
        var name: String,
        var path: String,
        var childList: List<BuildingSection>?
)
