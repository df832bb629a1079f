/*
 * Operations that MeasureAreaPresenter implements for a task and category key: task lookup, point
 * sums, root areas, listing selected areas, and clearing or deleting one area's selection; onEvent
 * comes from EventListener.
 */
package cn.nordalix.polling.category

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.entity.bo.score.measure.CategoryPointSumBO
import app.events.EventListener

interface MeasureAreaView : EventListener {

    fun getTask(taskId: Long): PollingTask

    fun deleteMeasureArea(taskId: Long, categoryKey: String, areaId: Long)

    fun clearMeasureArea(taskId: Long, categoryKey: String, areaId: Long)

    /**
     * In MeasureAreaPresenter this call also writes merged selections before listing them.
     */
    fun getMeasureSelectAreas(taskId: Long, categoryKey: String): List<PollingMeasureSelectArea>

    fun getPointSum(taskId: Long, categoryKey: String, areaId: Long): CategoryPointSumBO

    fun getAreas(projectId: Long): List<Area>
}
