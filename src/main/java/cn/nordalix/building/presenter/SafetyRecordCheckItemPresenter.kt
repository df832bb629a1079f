/*
 * Presenter contract for building new check items of a task from a string of check item keys.
 */
package cn.nordalix.building.presenter

import app.events.EventListener

interface SafetyRecordCheckItemPresenter : EventListener {

    fun generateCheckItems(projectId: Long, taskId: Long, item_keys:String)


}
