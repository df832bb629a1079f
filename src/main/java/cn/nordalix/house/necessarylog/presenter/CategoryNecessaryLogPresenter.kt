/*
 * Declares the presenter contract for necessary-check records: loading view objects for a task and
 * area, looking up tasks and areas, and recording checks one at a time or in bulk.
 */
package cn.nordalix.house.necessarylog.presenter

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.CheckItem
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO

interface CategoryNecessaryLogPresenter : EventListener {

    fun loadNecessaryLogs(task: HouseTask, area: Area): List<CategoryNecessaryLogVO>

    fun getTask(taskId: Long): HouseTask

    fun getArea(areaId: Long): Area

    fun saveCheckItem(taskId: Long, areaId: Long, checkItem: CheckItem, checkType: Int)

    fun saveCheckItems(taskId: Long, areaId: Long, checkItemList: List<CheckItem>, checkType: Int)

}
