/*
 * Mutable holder pairing one apartment area with its unit list and three state codes, all null
 * until set.
 */
package cn.nordalix.house.domain.area

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.AreaUnit

class ApartmentState(val apartment: Area) {
    var areaUnitList: List<AreaUnit>? = null
    var repossessionState: Int? = null //收房状态
    var checkState: Int? = null //验房状态
    var issueState: Int? = null //返修状态
}
