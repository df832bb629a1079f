/*
 * Presenter contract for showing one safety record with its check items, and for deleting a record
 * by uuid.
 */
package cn.nordalix.building.presenter

import app.events.EventListener

interface SafetyRecordPresenter : EventListener {
    fun fetchRecord(projectId: Long, taskId: Long,recordId:Long,record_uuid:String)
    fun fetchCheckItems(projectId: Long, taskId: Long,recordId:Long,record_uuid:String)
    fun deleteRecord(record_uuid:String)
}
