/*
 * Declares task queries for a task, a user's role types on it and whether checkers exist, plus
 * EventListener callbacks.
 */
package cn.nordalix.polling.task.presenter

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask

interface TaskPresenter : EventListener {

    fun getPollingTask(taskId : Long): PollingTask?

    fun getRoleUserIds(userId: Long, taskId: Long): List<Int>

    fun hasCheckers(taskId: Long) : Boolean
}
