/*
 * Bundles the building overview data: building statuses, building entries and categories, returned
 * with the shared fields of BaseBizResponse.
 */
package cn.nordalix.collaboration.entity.response

import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.collaboration.entity.bo.BuildingInfo
import cn.nordalix.collaboration.entity.bo.BuildingStatus
import cn.nordalix.network.response.BaseBizResponse

/**
 * All three lists are non-null vars, so callers may swap a list after construction.
 */
data class BuildingViewInfoResponse(
        var status_list: List<BuildingStatus>,
        var building_list: List<BuildingInfo>,
        var category_list: List<Category>): BaseBizResponse()
