/*
 * Converts a zone rule's point rules, plus an optional stored group result, into point display
 * objects, and converts display values back into comma-separated text. buildPointDisplays2 is the
 * entry point and makes one PointDisplayVO per point rule through buildPointDisplay. For each
 * point, findDesignValue takes the design value from the stored result and buildPointValues splits
 * the stored data into PointValueVO items, each carrying a state character from seq.
 * setPointValues goes the other way. The two check methods test whether required design values are
 * present, either in displays or in a stored result.
 */
package cn.nordalix.polling.biz.helper.display

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneGroupResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointRule
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.entity.vo.GroupDisplayVO
import cn.nordalix.polling.entity.vo.PointDisplayVO
import cn.nordalix.polling.entity.vo.PointValueVO

object PointHelper {

    /**
     * Takes values from every stored point result whose key matches, in their stored order, then
     * pads with empty values up to count_init. Example: count_init 3 and data "1.2,3.4" give two
     * values plus one empty value with state '*'. If there are more than count_init values, all of
     * them are kept.
     */
    private fun buildPointDisplay(zonePointRule: PollingZonePointRule, groupIndex: Int,
                                  zoneGroupResult: PollingZoneGroupResult?): PointDisplayVO {
        val pointDisplayVO = PointDisplayVO(zonePointRule)

        pointDisplayVO.designValue = findDesignValue(zonePointRule, zoneGroupResult)

        // The list must be mutable because the padding loop below adds to it, including when there
        // is no stored result.
        pointDisplayVO.pointValues =  if (zoneGroupResult == null) {
            mutableListOf()
        } else {
            zoneGroupResult.data
                    .filter { zonePointRule.key == it.key }
                    .flatMap { buildPointValues(groupIndex, it) }
                    .toMutableList()
        }

        // 如果点内容列表不够初始数则填充数量
        for (i in pointDisplayVO.pointValues!!.size until zonePointRule.count_init) {
            pointDisplayVO.pointValues!!.add(createPointValue("", groupIndex))
        }

        return pointDisplayVO
    }

    /**
     * The '*' default marks a value that has no scored state.
     */
    fun createPointValue(value: String, groupIndex: Int, resultState: Char = '*'): PointValueVO {
        val pointValue = PointValueVO()
        pointValue.value = value
        pointValue.groupIndex = groupIndex
        pointValue.resultState = resultState
        return pointValue
    }

    /**
     * The i-th character of seq becomes the state of the i-th value, and a missing or short seq
     * gives '*'. Example: data "5,6,7" with seq "10" gives states '1', '0', '*'. TextUtils.split
     * returns an empty array for empty input, so empty data gives no values.
     */
    private  fun buildPointValues(groupIndex: Int, pointFieldResult: PollingZonePointResult)
            : List<PointValueVO> {
        val value = pointFieldResult.data
        val seqValue = pointFieldResult.seq
        val resultList = ArrayList<PointValueVO>()
        val valueStrs = listOf(*TextUtils.split(value, ","))
        for (i in valueStrs.indices) {
            val seqState = if (!TextUtils.isEmpty(seqValue) && seqValue!!.length > i)
                seqValue[i]
            else
                '*'
            resultList.add(createPointValue(valueStrs[i], groupIndex, seqState))
        }
        return resultList
    }

    /**
     * Returns false as soon as a point rule that requires a design value has a display in this
     * group whose designValue is null. It returns true when the rule has no such points.
     */
    fun checkDesignValues(zoneRule: PollingZoneRule, groupDisplayVO: GroupDisplayVO): Boolean {
        //  检查每个设计值点是否都有设计值
        val filter = zoneRule.points.filter { it.design_value_reqd }
        for (zonePointRule in filter) {
            val pointDisplayVOList = groupDisplayVO.pointDisplayVOList.filter {
                it.pointRule.key == zonePointRule.key && it.designValue == null
            }

            if (pointDisplayVOList.isNotEmpty())
                return false
        }

        return true
    }

    // 检查组结果中需要设计值的测点是否都有设计值
    fun checkGroupResultDesignValues(groupResult: PollingZoneGroupResult): Boolean =
            groupResult.data.none { it.design_value_reqd && it.design_value == null }

    /**
     * When several stored results share the key, the last one's design_value wins. The result is
     * null when the rule does not require a design value or there is no group result.
     */
    private fun findDesignValue(zonePointRule: PollingZonePointRule, zoneGroupResult: PollingZoneGroupResult?): Float? {
        var findDesignValue: Float? = null
        // 如果有设计测量点，查找设计值
        if (zonePointRule.design_value_reqd && zoneGroupResult != null) {
            zoneGroupResult.data.filter { zonePointRule.key == it.key }
                    .forEach {
                        findDesignValue = it.design_value
                    }
        }
        return findDesignValue
    }

    fun buildPointDisplays2(zoneRule: PollingZoneRule, groupIndex: Int, pollingZoneGroupResult: PollingZoneGroupResult?)
            : List<PointDisplayVO> {

        return zoneRule.points.map { buildPointDisplay(it, groupIndex, pollingZoneGroupResult) }
    }

    /**
     * Empty values are dropped, so gaps collapse and positions are not kept. Example: ["1", "",
     * "3"] becomes "1,3", and a null list becomes "". ZoneGroupHelper depends on this when it maps
     * seq characters back onto non-empty values only.
     */
    fun setPointValues(pointValues: List<PointValueVO>?) : String {
        if (pointValues == null) {
            return ""
        }
        val valueStrList = pointValues
                .filter { TextUtils.isEmpty(it.value).not() }
                .map { it.value!! }
        return TextUtils.join(",", valueStrList)
    }
}
