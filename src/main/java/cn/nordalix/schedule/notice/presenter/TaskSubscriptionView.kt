/*
 * View side of TaskSubscriptionPresenter: it gets the TaskSubscriber through onResult and receives
 * both event types.
 */
package cn.nordalix.schedule.notice.presenter

import cn.nordalix.schedule.base.ResultCallback
import cn.nordalix.schedule.entity.rxbus.TaskChangeEvent
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent

interface TaskSubscriptionView : ResultCallback<TaskSubscriber> {

    fun onTaskChanged(event: TaskChangeEvent)

    fun onTaskNumChanged(event: TaskNumChangeEvent)
}
