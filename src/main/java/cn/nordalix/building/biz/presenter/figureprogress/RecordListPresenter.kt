/*
 * Defines a presenter that loads records for a group, project and source, tied to a lifecycle
 * owner.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener

interface RecordListPresenter : EventListener {
    fun loadRecords(owner: LifecycleOwner, groupId: Long, projectId: Long, source: String)
}
