/*
 * Defines a presenter that loads one project's settings and receives event callbacks.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import app.events.EventListener

interface FigureProjectSettingPresenter : EventListener {
    fun loadProjectSetting(projectId: Long)
}
