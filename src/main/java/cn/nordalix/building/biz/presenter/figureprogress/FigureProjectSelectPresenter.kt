/*
 * Defines a presenter that refreshes and returns teams and projects, filters projects by company
 * and team id, and returns a nullable project by id.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import app.events.EventListener

interface FigureProjectSelectPresenter : EventListener {
    fun refreshTeams()

    fun getTeams(): List<Team>

    fun refreshProjects()

    fun getProjects(companyId: Long, teamId: Long): List<Project>

    fun getProject(projectId : Long) : Project?
}
