/*
 * Receives TaskChangeEvents and gets its TaskChangeSubscriber through onResult.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.schedule.base.ResultCallback
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent

interface TaskChangeView : ResultCallback<TaskChangeSubscriber> {
    fun onTaskChanged(event: TaskChangeEvent)
}
