/*
 * Contract for a presenter that listens for events and loads records for a project, team, building
 * and category key.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener

interface FigureRecordDetailPresenter : EventListener {

    fun loadCategoryRecords(owner: LifecycleOwner,
                            projectId: Long,
                            teamId: Long,
                            buildingId: Long,
                            categoryKey: String)

}
