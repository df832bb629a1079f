/*
 * Model contract for the project and team picker: it loads teams and projects, checks project
 * permission, reacts to sync status codes and handles login-related upkeep.
 */
package cn.nordalix.building.mvp.select

import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import app.events.EventListener

interface ProjectTeamModel : EventListener {

    fun getTeams(): List<Team>?

    fun getProjects(teamId: Long, userId: Long): List<Project>

    fun checkProjectPermission(projectId: Long, isOffline: Boolean)

    fun updateLoginInfo()

    fun onSyncStatusChanged(status: Int)

    fun ensureLoggedIn()

    fun getProject(projectId: Long): Project?

}
