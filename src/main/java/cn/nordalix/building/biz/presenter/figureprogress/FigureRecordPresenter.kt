/*
 * Contract for fetching figure records filtered by project, check item, area, stage and action
 * time, plus lookups of the group and team ids.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import app.events.EventListener

interface FigureRecordPresenter : EventListener {

    fun getGroupId(): Long

    fun getTeamId(projectId: Long): Long

    fun loadFigureRecords(owner: androidx.lifecycle.LifecycleOwner, projectId: Long, checkItemKey: String, areaId: Long, stageId: Long, actionTime: Long)
}
