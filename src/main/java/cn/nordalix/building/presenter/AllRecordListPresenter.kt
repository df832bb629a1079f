/*
 * Presenter contract for loading every record of one inspection object, with the view released via
 * onEvent().
 */
package cn.nordalix.building.presenter

import app.events.EventListener

interface AllRecordListPresenter : EventListener {
    fun loadAllRecordList(projectId: Long, category_id: Long, inspection_object_id:Long,task_timestamp:Long )
}
