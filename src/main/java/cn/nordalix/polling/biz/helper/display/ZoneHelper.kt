/*
 * Entry point for a whole zone: it builds a ZoneDisplayVO whose textures and groups come from
 * TextureHelper, then offers two zone-level checks.
 */
package cn.nordalix.polling.biz.helper.display

import cn.nordalix.bizcore.db.dataobject.polling.PollingZone
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.entity.vo.ZoneDisplayVO

object ZoneHelper {

    fun buildZoneDisplay(zoneRule: PollingZoneRule, zone: PollingZone, zoneResult: PollingZoneResult?, scoreSystem: Int): ZoneDisplayVO {

        val zoneDisplay = ZoneDisplayVO(zoneRule, zone, zoneResult, scoreSystem)

        // 填充设计值和测量值的改变
        zoneDisplay.textureDisplayVOList = TextureHelper.buildTextureDisplays(zoneRule, zoneResult)

        return zoneDisplay
    }

    /**
     * Returns true when at least one texture passes checkTextureGroups, and false when there are
     * no textures.
     */
    fun checkZoneTextures(zoneDisplay: ZoneDisplayVO): Boolean {
        // 检查每个材料的组数范围是否合法
        return zoneDisplay.textureDisplayVOList
                .filter {
                    TextureHelper.checkTextureGroups(zoneDisplay.zoneRule, it)
                }.any()
    }

    /**
     * Flattens the point results of all groups. A null seq counts as not starting with '0'.
     */
    fun checkZoneSeqs(zoneResult: PollingZoneResult) : Boolean {
        // 是否存在 seq 以 '0' 开头的测点结果
        val zoneGroupResults = zoneResult.data

        val pollingZonePointResults = zoneGroupResults.flatMap {
            it.data
        }

        return pollingZonePointResults.any {
            it.seq?.startsWith('0') == true
        }
    }
}
