/*
 * Receives a list of safety tasks to display.
 */
package cn.nordalix.building.presenter

import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask

interface TaskListView {

    fun showTasks(tasks: List<SafetyTask>)

}
