/*
 * Lookups for selectable projects by team and role, a single project and active teams. It adds two
 * side-effect hooks and, through EventListener, onEvent.
 */
package cn.nordalix.plan.presenter

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team

interface ProjectQuery : EventListener {

    fun findProjects(teamId:Long, roleId:Long): List<Project>?

    fun findProject(projectId:Long): Project?

    fun syncProjects()

    fun findTeams():List<Team>

    fun checkNetwork()
}
