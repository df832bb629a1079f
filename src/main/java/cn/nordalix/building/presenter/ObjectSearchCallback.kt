/*
 * Declares keyword search by task id and its cancellation, as an event listener.
 */
package cn.nordalix.building.presenter

import app.events.EventListener

interface ObjectSearchCallback : EventListener {
    fun searchByKeyword(taskId: Long, keyword: String)
    fun cancelSearch()
}
