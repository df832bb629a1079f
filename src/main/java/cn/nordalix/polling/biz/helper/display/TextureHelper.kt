/*
 * Builds the texture-level part of a zone display and validates it. For rule_type 6 there is one
 * TextureDisplayVO per texture in the rule. For other types there is a single entry with the
 * rule's first texture, or, for type 5, the texture of the first stored group result. Each entry's
 * groups are then built by ZoneGroupHelper for that texture. checkTextureGroups validates one
 * texture's groups.
 */
package cn.nordalix.polling.biz.helper.display

import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.entity.vo.TextureDisplayVO
import common.base.util.log.Logger

object TextureHelper {

    fun buildTextureDisplays(zoneRule: PollingZoneRule, zoneResult: PollingZoneResult?): List<TextureDisplayVO> {
        val textureDisplayVOList = ArrayList<TextureDisplayVO>()
        // Rule type 6 lists every texture of the rule.
        if (zoneRule.rule_type == 6.toByte()) {
            for (texture in zoneRule.textureList) {
                val textureDisplayVO = TextureDisplayVO()
                textureDisplayVO.texture = texture
                textureDisplayVOList.add(textureDisplayVO)
            }
        } else {
            val textureDisplayVO = TextureDisplayVO()
            // This branch reads textureList[0] unconditionally, so it requires a non-empty texture
            // list.
            textureDisplayVO.texture = zoneRule.textureList[0]
            // 规则类型为 5 时，使用原结果中的材质
            if (zoneRule.rule_type == 5.toByte()
                    && zoneResult != null && zoneResult.data.isNotEmpty()) {
                textureDisplayVO.texture = zoneResult.data[0].texture
            }
            textureDisplayVOList.add(textureDisplayVO)
        }

        // 填充材质下的测量组
        textureDisplayVOList.forEach {
            // Groups are built after the texture is settled, because builderGroupDisplays filters
            // stored results by that texture.
            it.groupDisplayVOList = ZoneGroupHelper.builderGroupDisplays(zoneRule, it.texture, zoneResult)
        }

        return textureDisplayVOList
    }

    /**
     * Fails at the first point in any group that requires a design value but lacks one. It then
     * counts the groups that meet every per-point count_min. A group that falls short is not a
     * failure by itself; only a count below group_count_min fails. Example: group_count_min 2 with
     * three groups, of which only one passes checkPointCounts, gives 1 < 2, so the result is
     * false.
     */
    fun checkTextureGroups(zoneRule: PollingZoneRule, textureDisplayVO: TextureDisplayVO): Boolean {
        for (groupDisplayVO in textureDisplayVO.groupDisplayVOList) {
            // 检查每个设计值点是否都有设计值
            groupDisplayVO.pointDisplayVOList.forEach {
                if (it.pointRule.design_value_reqd
                        && it.designValue == null) {
                    Logger.log("设计值不存在")
                    return false
                }
            }
        }

        // 验证组的数量
        val groupRange = textureDisplayVO.groupDisplayVOList.count {
            ZoneGroupHelper.checkPointCounts(zoneRule, it)
        }
        if (groupRange < zoneRule.group_count_min) {
            Logger.log("输入组数不足")
            return false
        }

        return true
    }
}
