/*
 * Builds group displays for one texture from stored results, validates them, and turns them back
 * into PollingZoneGroupResult objects. The display path goes builderGroupDisplays, then
 * buildGroupDisplay, then PointHelper. The reverse path goes builderGroupResult, which
 * builderGroupResults applies across all textures. fillGroupAndPointRangeAndState ties both paths
 * together: it runs the checks, builds a result, runs ZoneScoreCalculator on it and copies the seq
 * states back onto the display values.
 */
package cn.nordalix.polling.biz.helper.display

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneGroupResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZonePointResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneRule
import cn.nordalix.polling.entity.vo.GroupDisplayVO
import cn.nordalix.polling.entity.vo.ZoneDisplayVO
import cn.nordalix.polling.script.ZoneScoreCalculator
import common.base.util.log.Logger

object ZoneGroupHelper {

    /**
     * groupIndex is the list size at the time of creation, so groups are numbered 0, 1, 2 and so
     * on. An empty texture disables filtering. Example: group_count_init 3 with two matching
     * results gives two filled groups plus one empty group. With five results, baseCount is
     * negative, the padding loop does not run, and five groups are returned.
     */
    fun builderGroupDisplays(zoneRule: PollingZoneRule, texture: String, zoneResult: PollingZoneResult?): MutableList<GroupDisplayVO> {
        val groupDisplayVOList = ArrayList<GroupDisplayVO>()
        // 如果没有结果就初始化返回
        if (zoneResult == null) {
            for (i in 0 until zoneRule.group_count_init) {
                val groupDisplay = buildGroupDisplay(zoneRule, texture, groupDisplayVOList.size, null)
                groupDisplayVOList.add(groupDisplay)
            }
        } else {
            // 所有 GroupResult
            val textureGroupResultList = zoneResult.data
            // 按照 texture 分组过滤
            val resultList = if (!TextUtils.isEmpty(texture)) {
                textureGroupResultList.filter { texture == it.texture }
            } else {
                textureGroupResultList
            }
            if (resultList.isEmpty()) {
                for (j in 0 until zoneRule.group_count_init) {
                    val groupDisplay = buildGroupDisplay(zoneRule, texture, groupDisplayVOList.size,  null)
                    groupDisplayVOList.add(groupDisplay)
                }
            } else {
                // 针对已有同样 textrue 的内容
                for (index in resultList.indices) {
                    val groupDisplay = buildGroupDisplay(zoneRule, texture, groupDisplayVOList.size, resultList[index])
                    groupDisplayVOList.add(groupDisplay)
                }
                // 针对没有同样 texture 的内容进行初始化
                val baseCount = zoneRule.group_count_init - resultList.size
                for (x in 0 until baseCount) {
                    val groupDisplay = buildGroupDisplay(zoneRule, texture, groupDisplayVOList.size, null)
                    groupDisplayVOList.add(groupDisplay)
                }
            }
        }

        return groupDisplayVOList
    }

    /**
     * Only non-empty values count. The method returns false at the first point rule whose count is
     * below count_min.
     */
    fun checkPointCounts(zoneRule: PollingZoneRule, groupDisplayVO: GroupDisplayVO): Boolean {
        var valueCount: Int
        // 获取自建规则中所有的测量点
        val pointRuleFieldList = zoneRule.points
        // 针对测量点中的数量进行子项判定
        for (zonePointRule in pointRuleFieldList) {
            val zoneId = zonePointRule.key
            val pointDisplayVO = groupDisplayVO.getSpecifyPointDisplayVO(zoneId)
            valueCount = pointDisplayVO.pointValues!!.filter { !TextUtils.isEmpty(it.value) }.size
            if (valueCount < zonePointRule.count_min) {
                Logger.log("组内测量点不足 valueCount = $valueCount , getCount_min = ${zonePointRule.count_min}")
                return false
            }
        }
        return true
    }

    /**
     * 设置分组和内部测点的状态。
     */
    fun fillGroupAndPointRangeAndState(zoneRule: PollingZoneRule, groupDisplayVO: GroupDisplayVO) {
        // All three checks run before branching. If any of them fails, every value in the group is
        // reset to '*'.
        val valueCountExceedRangeMin = checkPointCounts(zoneRule, groupDisplayVO)
        val designValueExits = PointHelper.checkDesignValues(zoneRule, groupDisplayVO)
        val groupZoneResult = builderGroupResult(zoneRule, groupDisplayVO)
        if (groupZoneResult == null || !valueCountExceedRangeMin || !designValueExits) {
            // 所有风险点设置为无效
            groupDisplayVO.pointDisplayVOList.forEach {
                it.pointValues!!.forEach { pointValueVO ->
                    pointValueVO.resultState = '*'
                }
            }
        } else {
            // States are read below from each point result's seq on groupZoneResult after the
            // calculator has run on it.
            ZoneScoreCalculator.calculateGroupScore(zoneRule, groupZoneResult)
            // 根据计算结果给PointValueVO设置resultState
            for (groupFieldResult in groupZoneResult.data) {
                // index advances only on non-empty values, because setPointValues dropped the
                // empty ones when data was built, so seq position i matches the i-th non-empty
                // value. Example: values ["4", "", "6"] with seq "10" give '1', '*', '0'. If seq
                // is too short, the state is left unchanged.
                var index = 0
                val pointDisplayVO = groupDisplayVO.getSpecifyPointDisplayVO(groupFieldResult.key)
                for (pointValueVO in pointDisplayVO.pointValues!!) {
                    if (TextUtils.isEmpty(pointValueVO.value))
                        pointValueVO.resultState = '*'
                    else {
                        if (TextUtils.isEmpty(groupFieldResult.seq))
                            pointValueVO.resultState = '*'
                        else {
                            if (groupFieldResult.seq!!.length > index)
                                pointValueVO.resultState = groupFieldResult.seq!![index]
                        }
                        index++
                    }
                }
            }
        }
    }

    /**
     * Returns null when no point produces an entry, and callers use that null to mean the group is
     * empty. data_type must be non-null for every point rule.
     */
    private fun builderGroupResult(zoneRule: PollingZoneRule, groupDisplayVO: GroupDisplayVO): PollingZoneGroupResult? {
        var zoneGroupResult: PollingZoneGroupResult? = null
        val zoneGroupFieldResultList = ArrayList<PollingZonePointResult>()
        for (zonePointRule in zoneRule.points) {
            val zoneId = zonePointRule.key
            val pointDisplayVO = groupDisplayVO.getSpecifyPointDisplayVO(zoneId)
            val pointValues = pointDisplayVO.pointValues
            var fieldResultValue = ""
            if (pointValues != null) {
                fieldResultValue = PointHelper.setPointValues(pointValues)
            }

            val zoneGroupFieldResult = PollingZonePointResult()
            zoneGroupFieldResult.key = zonePointRule.key
            zoneGroupFieldResult.data_type = zonePointRule.data_type!!

            // A point with no values is kept only when it carries a required design value that is
            // present.
            if (TextUtils.isEmpty(fieldResultValue)
                    && (!zonePointRule.design_value_reqd || pointDisplayVO.designValue == null)) {
                continue
            }

            zoneGroupFieldResult.data = fieldResultValue
            if (zonePointRule.design_value_reqd) {
                // groupFieldResult 中增加设计值
                zoneGroupFieldResult.design_value_reqd = true
                zoneGroupFieldResult.design_value = pointDisplayVO.designValue
            }

            zoneGroupFieldResultList.add(zoneGroupFieldResult)
        }
        if (zoneGroupFieldResultList.size > 0) {
            zoneGroupResult = PollingZoneGroupResult()
            zoneGroupResult.texture = groupDisplayVO.texture
            zoneGroupResult.data = zoneGroupFieldResultList
        }
        return zoneGroupResult
    }

    /**
     * Collects results from every group of every texture, leaving out groups that build no result.
     */
    fun builderGroupResults(zoneDisplay: ZoneDisplayVO): List<PollingZoneGroupResult> {
        // 获取所有的检查内容
        val textureDisplayList = zoneDisplay.textureDisplayVOList
        val groupZoneResultList = ArrayList<PollingZoneGroupResult>()
        for (textureDisplay in textureDisplayList) {
            val groupDisplayVOList = textureDisplay.groupDisplayVOList
            val subGroupZoneResultList = groupDisplayVOList.mapNotNull { builderGroupResult(zoneDisplay.zoneRule, it) }
            groupZoneResultList.addAll(subGroupZoneResultList)
        }
        return groupZoneResultList
    }

    /**
     * groupIndex is passed on so that each PointValueVO records which group it belongs to.
     */
    fun buildGroupDisplay(zoneRule: PollingZoneRule, texture: String,
                          groupIndex: Int, zoneGroupResult: PollingZoneGroupResult?) : GroupDisplayVO {

        val groupDisplayVO = GroupDisplayVO(texture)
        // 填充每个组中的测量点内容
        groupDisplayVO.pointDisplayVOList = PointHelper.buildPointDisplays2(zoneRule, groupIndex, zoneGroupResult)

        return groupDisplayVO
    }

    /**
     * Checks stored results rather than displays. A point rule with no matching result is not
     * checked. Example: count_min 3 and data "1,2" give 2 values, so the method returns false.
     */
    fun checkValueCounts(zoneRule: PollingZoneRule, zoneGroupResult: PollingZoneGroupResult): Boolean {
        for (zonePointRule in zoneRule.points) {
            for (zoneGroupFieldResult in zoneGroupResult.data) {
                if (zonePointRule.key == zoneGroupFieldResult.key) {
                    val valueCount = zoneGroupFieldResult.data.split(",").size
                    if (valueCount < zonePointRule.count_min) {
                        Logger.log("组内测量点不足 valueCount = $valueCount , getCount_min = ${zonePointRule.count_min}")
                        return false
                    }
                }
            }
        }
        return true
    }
}
