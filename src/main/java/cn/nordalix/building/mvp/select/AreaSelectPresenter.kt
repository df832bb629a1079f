/*
 * Presenter contract for picking an area within a task: callers restore or extend a selection, set
 * the current area, record area history per project and task, and read back the selected path, the
 * stack of earlier levels and the stored histories.
 */
package cn.nordalix.building.mvp.select

import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory
import cn.nordalix.bizcore.db.dataobject.common.Area
import app.events.EventListener
import java.util.LinkedList
import java.util.Stack

interface AreaSelectPresenter : EventListener {
    fun restoreSelection(areaIds: String?)

    fun recordHistory(projectId: Long, taskId: Long, areaId: Long)

    fun setCurrentArea(area: Area)

    fun selectArea(area: Area)

    fun showAreaList(areaList: List<Area>)

    fun getSelectedAreas(): LinkedList<Area>

    fun getAreaStack(): Stack<List<Area>>

    fun getHistories(): List<BuildingAreaHistory>

    val isAreaTypeListNull: Boolean
}
