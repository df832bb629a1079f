/*
 * Prepares data for a repair recheck of a zone. getMeasureDataItem builds the zone's data item,
 * then swaps each zone display's local result for an emptied copy of the latest uploaded result,
 * sized so every earlier group and value fits. buildDisplayText turns a zone display's result into
 * preview text, and isRepairRecheckEnabled reads the project switch. Zones without issues keep the
 * result built by MeasureDataManager.
 */
package cn.nordalix.measure.biz.manager

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZoneResult
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.measure.MeasureDefaults
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.measure.MeasureDataItem
import cn.nordalix.measure.domain.zone.ZoneDisplayItem
import cn.nordalix.measure.query.IssueGroupParams
import cn.nordalix.util.common.ObjectUtil
import common.base.app.BaseApplication

object RepairTimeConfig {

    /**
     * True only when the project's repair-recheck setting equals MeasureDefaults.YES.
     */
    fun isRepairRecheckEnabled(projectId: Long): Boolean {
        return ObjectUtil.isEqual(
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .navigation(SettingService::class.java)
                        .getSettingValue(projectId, "MEASURE_REPAIR_RECHECK"),
                MeasureDefaults.YES
        )
    }

    fun getMeasureDataItem(zoneUuid: String): MeasureDataItem {
        val zone = MeasureZoneManager.getInstance().getZoneByUuid(zoneUuid)
        val dataItem = MeasureDataManager.getInstance().buildDataItem(zone, null,
                zone.category, null, false)

        fillZoneResults(dataItem)
        return dataItem
    }

    private fun fillZoneResults(dataItem: MeasureDataItem) {
        dataItem.zoneDisplayItemList.forEach { zoneDisplay ->
            val preZoneResult = findLatestZoneResult(zoneDisplay) ?: return@forEach
            // The rule is cloned so that enlarging group and point counts does not change the rule
            // held by the zone display.
            val preMeasureRule = zoneDisplay.measureRule.clone()
            // 修改组数
            val groupsCount = preZoneResult.data.size
            // Counts only grow: a previous result with 4 groups raises a group_count_init of 3 to
            // 4, while 2 groups leave it at 3.
            if (groupsCount > preMeasureRule.group_count_init) {
                preMeasureRule.group_count_init = groupsCount
            }
            // 点的测量次数
            preZoneResult.data.forEach { groupResultData ->
                groupResultData.data.forEach { pointResultData ->
                    val countInit = TextUtils.split(pointResultData.data, ",").size
                    val pointRule = preMeasureRule.points.find { it.key == pointResultData.key }
                    if (pointRule != null && countInit > pointRule.count_init) {
                        pointRule.count_init = countInit
                    }
                }
            }
            // 清除上轮测量值
            preZoneResult.data.forEach { groupResultData ->
                groupResultData.data.forEach { pointResultData ->
                    pointResultData.data = ""
                }
            }

            val latestZoneResultDisplay = MeasureZoneDisplayManager.getInstance()
                    .createZoneResultDisplay(preMeasureRule, preZoneResult)
            zoneDisplay.localZoneResultDisplay = latestZoneResultDisplay
        }

    }

    private fun findLatestZoneResult(zoneDisplay: ZoneDisplayItem): MeasureZoneResult? {
        // An empty issue list means there is no earlier result to recheck; the first issue is
        // treated as the latest.
        val issues = IssueManager.getInstance().findIssuesByZone(zoneDisplay.measureZone)!!
        if (issues.isEmpty()) {
            return null
        }
        val latestIssue = issues[0]

        // 区域最新一次上传的测量数据
        val preZoneResults = MeasureZoneResultManager
                .getInstance().queryByCondition(
                        IssueGroupParams().apply {
                            squadId = latestIssue.squad_id
                            zoneUuid = latestIssue.zone_uuid
                        })
        // Only the first of the matching results is used.
        return if (preZoneResults.isNotEmpty()) {
            preZoneResults[0]
        } else {
            null
        }
    }

    /**
     * 生成预览界面测量数据单元展示文本
     * 实测值 : 3 4 4 4 4
     * 格式: 数据名称 "\n" 实测值 ":" 数据组合值
     */
    fun buildDisplayText(zoneDisplayItem: ZoneDisplayItem): String {
        val displayTextBuilder = StringBuilder()
        val zoneResultDisplay = zoneDisplayItem.localZoneResultDisplay
        val zoneResult = zoneResultDisplay.zoneResult
        for (i in zoneResult.data.indices) {
            val groupResultData = zoneResult.data[i]
            for (j in groupResultData.data.indices) {
                val pointResultData = groupResultData.data[j]
                // A newline separates point blocks, so nothing is put before the first one.
                if (displayTextBuilder.isNotEmpty()) {
                    displayTextBuilder.append('\n')
                }
                val pointRule = zoneDisplayItem.measureRule.getPointRule(pointResultData.key)
                pointRule?.let {
                    displayTextBuilder.append(it.name)
                    // The design value line appears only when the rule requires one and the point
                    // has it, truncated to an integer, so 5.8 shows as 5.
                    if (it.design_value_reqd && pointResultData.design_value != null) {
                        displayTextBuilder.append('\n')
                                .append(BaseApplication.getContext()
                                        .getString(R.string.measure_design_value))
                                .append(" : ")
                                .append(pointResultData.design_value!!.toInt())
                    }
                }
                // The remeasure value line is added for every point, even one whose key has no
                // rule in the measure rule.
                displayTextBuilder.append('\n')
                        .append(BaseApplication.getContext()
                                .getString(R.string.measure_remeasure_value))
                        .append(" : ")
                        .append(IssueManager.getInstance().formatMeasureValue(pointResultData))
            }
        }
        return displayTextBuilder.toString()
    }
}
