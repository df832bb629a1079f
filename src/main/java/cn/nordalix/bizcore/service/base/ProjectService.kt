/*
 * Declares an ARouter provider for reading and replacing the stored project list, filtered by
 * team, permission or id.
 */
package cn.nordalix.bizcore.service.base

import cn.nordalix.bizcore.db.dataobject.common.Project

import com.alibaba.android.arouter.facade.template.IProvider

interface ProjectService : IProvider {

    fun getProjectsByTeam(teamId: Long): List<Project>

    /**
     * Chooses which projects to offer for selection given the current team and project, either of
     * which may be the none id.
     */
    fun getProjectsForSelection(currentTeamId: Long, currentProjectId: Long): List<Project>

    fun getProjectsByTeamIds(teamIds: MutableList<Long>): MutableList<Project>


    fun getProjectName(projectId: Long): String

    fun replaceAllProjects(inputList: MutableList<out Project>)

    fun getAllProjectsOfTypeB(): List<Project>

    fun getProjectById(id: Long) : Project?

    fun getAllPermittedProjects(): MutableList<Project>

    /** Every stored project, whatever the user's permission in it. */
    fun getAllProjects(): List<Project>

    fun getAllProjectsOfTypeA(): List<Project>
}
