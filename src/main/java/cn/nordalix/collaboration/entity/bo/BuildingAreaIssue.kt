/*
 * Ties one area id and an issue status to a list of issue ids.
 */
package cn.nordalix.collaboration.entity.bo

data class BuildingAreaIssue (
        var area_id : Long ,
        var issue_status : Int,
        var issues :List<Long>
)
