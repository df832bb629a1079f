/*
 * Display data for one zone and measurement index; the zone result may be null and can be
 * replaced, while texture entries start empty.
 */
package cn.nordalix.polling.entity.vo

import cn.nordalix.bizcore.db.dataobject.polling.PollingZone
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule

/**
 * description: 显示每一个zone下的数据
 */
class ZoneDisplayVO(val zoneRule: PollingZoneRule, val zone: PollingZone, var zoneResult: PollingZoneResult?, val measureIndex: Int) {
     var textureDisplayVOList: List<TextureDisplayVO> = ArrayList()
}
