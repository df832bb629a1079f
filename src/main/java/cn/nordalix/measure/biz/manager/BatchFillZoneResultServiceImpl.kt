/*
 * Replaces the results of every unfinished zone matching a task filter with generated default
 * values, as if the zone had been measured without input. Each zone's old result is deleted first.
 * A display item is then built, its value items are filled, and the result is saved through
 * MeasureZoneDisplayManager.
 */
package cn.nordalix.measure.biz.manager

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone
import cn.nordalix.bizcore.service.base.SettingService
import cn.nordalix.measure.MeasureDefaults
import cn.nordalix.measure.domain.region.RegionFilterCondition
import cn.nordalix.measure.numberparse.PointRuleChecker
import cn.nordalix.measure.numberparse.ValueShowItemUtil
import cn.nordalix.util.common.ObjectUtil

class BatchFillZoneResultServiceImpl : BatchFillZoneResultService {

    override fun init(context: Context) {
    }

    override fun batchFillZoneResults(taskId: Long, taskFilter: Long?, applyScope: Long, regionFilterCondition: RegionFilterCondition?) {
        val zones = MeasureZoneManager.getInstance().queryZonesByFilter(taskId, taskFilter,
                applyScope, regionFilterCondition)
        for (zone in zones) {
            // Zones whose data is already complete keep their results untouched.
            if (MeasureZoneManager.getInstance().isZoneDataCompleted(zone.uuid)) {
                continue
            }

            // 删除以前到的测量数据
            val zoneResult = MeasureZoneResultManager.getInstance().findZoneResult(zone.uuid, false)
            if (zoneResult != null) {
                MeasureZoneResultManager.getInstance().deleteResult(zoneResult)
            }
            // 生成一个类似用户没有测量时的点位结果数据
            fillZoneResult(zone)
        }
    }

    /**
     * True only when the project's auto-fill-by-floor setting equals MeasureDefaults.YES.
     */
    override fun isAutoFillByFloor(projectId: Long): Boolean {
        return ObjectUtil.isEqual(
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .navigation(SettingService::class.java)
                        .getSettingValue(projectId, "MEASURE_AUTO_FILL_MEASURE_DATA_BY_FLOOR"),
                MeasureDefaults.YES
        )
    }

    private fun fillZoneResult(zone: MeasureZone) {
        val zoneDisplayItem = MeasureZoneDisplayManager.getInstance().createZoneDisplayItem(zone)
        val zoneResultDisplay = zoneDisplayItem.localZoneResultDisplay
        zoneResultDisplay.texturePointResultDisplayList.forEach { texture ->
            texture.designValueMap.keys.forEach { texture.designValueMap.put(it, 0.0)}
            texture.groupResultItemList.forEach { group ->
                val measureRule = zoneDisplayItem.measureRule
                measureRule.points.forEach { pointRule ->
                    val checker = PointRuleChecker(zoneDisplayItem.measureRule, pointRule)
                    // Point rules with no value items in this group are skipped.
                    val valueItemList = group.pointValueItemMap[pointRule.key] ?: return@forEach
                    valueItemList.forEach { item ->
                        if (!ValueShowItemUtil.isValueItem(item)) {
                            return@forEach
                        }
                        // Points with data_type 1 get "1". All others get the checker's default
                        // value truncated to an integer, so a default of 2.7 becomes "2".
                        if (pointRule.data_type == null || pointRule.data_type != 1) {
                            item.value = checker.getDefaultValue().toInt().toString()
                        } else {
                            item.value = "1"
                        }
                    }
                }
            }
        }
        MeasureZoneDisplayManager.getInstance().saveZoneResult(zoneDisplayItem, true)
    }
}
