/*
 * Model contract for loading a building task by its id.
 */
package cn.nordalix.building.mvp.select

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import app.events.EventListener

interface TaskModel : EventListener {
    fun getTask(taskId: Long): BuildingTask
}
