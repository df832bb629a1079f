/*
 * Declares the inspection-object presenter: loading objects by id, syncing record statuses, and a
 * keyword search that can be cancelled.
 */
package cn.nordalix.building.presenter

import app.events.EventListener

interface InspectionObjectPresenter : EventListener {
    fun loadInspectionObjects(ids: List<String>?)

    fun syncInspectionObjects(projectId: Long, moduleId: Long, taskId: Long, objectIds: List<String>?)

    fun searchInspectionObjects(taskId: Long, query: String, ids: List<String>)

    fun cancelSearch()
}
