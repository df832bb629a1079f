/*
 * Serves the measure-area screen for one task and category key by delegating to four services that
 * are resolved through ARouter. Most of the work is in getMeasureSelectAreas. It reads the zone
 * results whose path contains the category and groups their category keys by area. It then merges
 * those keys into each area's stored selection record, creating a record where none exists, and
 * returns all selection records sorted by area name. The other methods each make one service call:
 * task lookup, point sums, root areas, and clearing or deleting a selection.
 */
package cn.nordalix.polling.category

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.dataobject.polling.PollingZoneResult
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import cn.nordalix.polling.entity.condition.PollingZoneResultFilterCondition
import java.util.LinkedHashMap

class MeasureAreaPresenter(
        mContext: Context,
        presenterHost: PresenterHost?
) : MeasureAreaView {

    /**
     * Property initialisers run at construction, so each service is looked up through ARouter once
     * per presenter instance.
     */
    private val areaService: cn.nordalix.bizcore.service.base.area.AreaBaseService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(cn.nordalix.bizcore.service.base.area.AreaBaseService::class.java)
    private val taskService: PollingTaskService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val measureSelectAreaService: cn.nordalix.polling.biz.service.zone.PollingMeasureSelectAreaService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(cn.nordalix.polling.biz.service.zone.PollingMeasureSelectAreaService::class.java)
    private val zoneResultService: cn.nordalix.polling.biz.service.zone.PollingZoneResultService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(cn.nordalix.polling.biz.service.zone.PollingZoneResultService::class.java)

    override fun getTask(taskId: Long): PollingTask {
        // The !! throws NullPointerException when the service finds no task, so callers get either
        // a non-null PollingTask or an exception.
        return taskService.getTask(taskId)!!
    }

    override fun getPointSum(taskId: Long, categoryKey: String, areaId: Long): CategoryPointSumBO {
        return zoneResultService.getCategoryPointSum(taskId, categoryKey, areaId)
    }

    override fun clearMeasureArea(taskId: Long, categoryKey: String, areaId: Long) {
        // Clears by calling insert with an empty category string and use set to false rather than
        // calling delete; deleteMeasureArea is the method that calls delete.
        return measureSelectAreaService.insert(taskId, categoryKey, areaId, "", false)
    }

    /**
     * Orders selection records by comparing area_name with compareValues.
     */
    class AreaNameComparator : Comparator<PollingMeasureSelectArea> {
        override fun compare(o1: PollingMeasureSelectArea, o2: PollingMeasureSelectArea): Int {
            return compareValues(o1.area_name, o2.area_name)
        }
    }

    override fun getMeasureSelectAreas(taskId: Long, categoryKey: String): List<PollingMeasureSelectArea> {
        val condition = PollingZoneResultFilterCondition()
        condition.taskId = taskId
        condition.categoryKeyInPath = categoryKey
        val zoneResults = zoneResultService.queryZoneResults(condition)

        // With no zone results nothing is written, and the stored records are returned unchanged.
        if (zoneResults.isNotEmpty()) {
            // 按区域汇总结果中的类目，并入该区域测区的已选类目
            val zoneResultMap = LinkedHashMap<Long, MutableList<PollingZoneResult>>()
            zoneResults.forEach {
                zoneResultMap.getOrPut(it.area_id) { ArrayList() }.add(it)
            }
            val selectedAreaCategoryMap = LinkedHashMap<Long, List<String>>()
            zoneResultMap.forEach {
                // distinct keeps the order in which keys first appear: one area's results with
                // keys b, c, b give [b, c].
                selectedAreaCategoryMap[it.key] = it.value.map { it.category_key }.distinct()
            }
            selectedAreaCategoryMap.forEach { (areaId, categoryKeys) ->
                val exist = measureSelectAreaService.getSelectArea(taskId, categoryKey, areaId)
                if (exist != null) {
                    // Splits the stored comma list and drops empty pieces, so a stored empty
                    // string contributes nothing. It then unions the pieces with the new keys and
                    // rejoins them. For example, stored "a,b" plus [b, c] becomes "a,b,c", because
                    // the set keeps insertion order and drops duplicates.
                    exist.selected_category.split(",").filter { it.isNotEmpty() }.toMutableSet().apply {
                        this.addAll(categoryKeys)
                        exist.selected_category = this.joinToString(",")
                    }
                    // Every area that has zone results is marked in use again, including one
                    // emptied earlier by clearMeasureArea.
                    exist.use = true
                    measureSelectAreaService.update(exist)
                } else {
                    // With no stored record, inserts one that holds only this area's zone-result
                    // keys, marked in use.
                    measureSelectAreaService.insert(taskId, categoryKey, areaId, categoryKeys.joinToString(","), true)
                }
            }
        }

        // Reads back only after all writes, so the list contains the records merged or inserted
        // above as well as stored areas without zone results.
        return measureSelectAreaService.listSelectAreas(taskId, categoryKey).sortedWith(AreaNameComparator())
    }

    override fun getAreas(projectId: Long): List<Area> {
        val condition = AreaFilterCondition()
        condition.projectId = projectId
        condition.fatherId = 0L // 只取根节点区域
        return areaService.queryAreas(condition)
    }

    override fun deleteMeasureArea(taskId: Long, categoryKey: String, areaId: Long) {
        measureSelectAreaService.delete(taskId, categoryKey, areaId)
    }

    override fun onEvent() {
    }
}
