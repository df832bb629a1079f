/*
 * Declares what a floor-selection screen needs from its presenter. That covers building the floor
 * and apartment state list for a task, looking up tasks, areas and unit names, and computing
 * report, issue and necessary-check state codes for one area, and it also extends EventListener.
 */
package cn.nordalix.house.biz.presenter.area

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.domain.area.FloorState
import cn.nordalix.house.domain.bo.TaskInfoBO

interface SelectFloorContract: EventListener {
    fun getFloorStates(task: HouseTask, taskInfoBO: TaskInfoBO): ArrayList<FloorState>

    fun canSelectTask(task: HouseTask): Boolean

    fun getTask(taskId: Long): HouseTask?

    fun hasApartmentWithoutUnit(floorAreaStateList: List<FloorState>): Boolean

    fun getArea(areaId: Long): Area?

    fun getAreaUnitNames(areaId: Long): List<String>

    fun getReportStateByArea(task: HouseTask, areaId: Long, issueState: Int): Int

    fun getIssueStateByArea(task: HouseTask, areaId: Long): Int

    fun getCategoryCheckState(task: HouseTask, areaId: Long): Int
}
