/*
 * A point rule with an optional design value; pointValues must be set before use.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointRule

class PointDisplayVO(val pointRule: PollingZonePointRule) {
    var designValue: Float? = null

    lateinit var pointValues: MutableList<PointValueVO>
}
