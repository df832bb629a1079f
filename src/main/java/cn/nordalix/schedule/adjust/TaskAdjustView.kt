/*
 * View contract for refreshing, choosing a project, adjusting task times with start and end dates,
 * and showing a dialog.
 */
package cn.nordalix.schedule.adjust

import cn.nordalix.schedule.entity.TaskChange

interface TaskAdjustView {

    fun refreshView()

    fun onProjectSelected(projectId: Long)

    fun adjustTaskTime(
        parentChange: TaskChange, taskChange: TaskChange?, startDate: Long, endDate: Long
    )

    fun showAdjustDialog()
}
