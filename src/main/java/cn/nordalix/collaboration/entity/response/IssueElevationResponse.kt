/*
 * Assembles the issue elevation data: floors, buildings, issues, elevation statuses and index
 * entries, all sent in one response built on BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.collaboration.entity.elevation.ElevationBuilding
import cn.nordalix.collaboration.entity.elevation.ElevationFloor
import cn.nordalix.collaboration.entity.elevation.ElevationIndex
import cn.nordalix.collaboration.entity.elevation.ElevationIssue
import cn.nordalix.collaboration.entity.elevation.ElevationStatus
import cn.nordalix.network.response.BaseBizResponse

/**
 * floors is the only MutableList, so it alone can be changed in place after construction, for
 * example by adding or reordering floors; the other four are read-only List types.
 */
data class IssueElevationResponse(
        var floors: MutableList<ElevationFloor>,
        var buildings: List<ElevationBuilding>,
        var issues: List<ElevationIssue>,
        var elevation_status: List<ElevationStatus>,
        var index: List<ElevationIndex>
) : BaseBizResponse()
