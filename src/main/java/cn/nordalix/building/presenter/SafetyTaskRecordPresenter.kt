/*
 * Presenter contract for loading a task's records for one inspection object, either in full or
 * filtered by a maximum and a last record upload time.
 */
package cn.nordalix.building.presenter

import app.events.EventListener

interface SafetyTaskRecordPresenter : EventListener {
    fun loadTaskRecords(projectId: Long, task_unique_id: Long, inspection_object_id: Long)
    fun loadTaskRecordsFiltered(projectId: Long, task_unique_id: Long,inspection_object_id: Long,max_record_upload_time:Long,last_record_upload_time:Long)
}
