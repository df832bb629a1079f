/*
 * Returns one building's details together with its area-level issues, its building-level issues
 * and a region code, using BaseBizResponse as the base.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.collaboration.entity.bo.BuildingAreaIssue
import cn.nordalix.collaboration.entity.bo.BuildingInfo
import cn.nordalix.collaboration.entity.bo.BuildingIssue
import cn.nordalix.network.response.BaseBizResponse

/**
 * region is a plain Int; nothing in this class limits its range.
 */
data class BuildingViewResponse(
        var building: BuildingInfo,
        var area_issues: List<BuildingAreaIssue>,
        var issues: List<BuildingIssue>,
        var region: Int): BaseBizResponse()
