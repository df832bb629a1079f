/*
 * Serves projects from a greenDAO table, where the permission column sets the two project kinds:
 * type A has the complete-task permission and type B the manage-project permission. The
 * permission-filtered queries call detachAll first, so the entities they return are loaded fresh
 * instead of taken from the DAO's identity cache. replaceAllProjects clears the table before it
 * inserts, so the stored set matches the last input list.
 */
package cn.nordalix.bizcore.service.base

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.ProjectDao
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.session.DbManager

import common.base.constant.BaseConstant
import common.base.constant.BizConstant.Permission

class ProjectServiceImpl : ProjectService {
    private val projectDao: ProjectDao
        get() = DbManager.getInstance().daoSession.projectDao

    override fun getProjectById(id: Long): Project? {
        return projectDao.load(id)
    }

    override fun init(context: Context) {
    }

    override fun getProjectsByTeamIds(teamIds: MutableList<Long>): MutableList<Project> {
        val queryBuilder = projectDao.queryBuilder()
        queryBuilder.where(ProjectDao.Properties.Team_id.`in`(teamIds))
        return queryBuilder.list()
    }

    /**
     * An unknown id yields an empty string rather than null.
     */
    override fun getProjectName(projectId: Long): String {
        val project = getProjectById(projectId)
        return project?.name ?: ""
    }

    override fun getProjectsByTeam(teamId: Long): List<Project> {
        projectDao.detachAll()
        val queryBuilder = projectDao.queryBuilder()
        queryBuilder.where(ProjectDao.Properties.Team_id.eq(teamId))
        // The whereOr group is joined to the team condition with AND, so a row must belong to the
        // team and hold either permission.
        queryBuilder.whereOr(
                ProjectDao.Properties.Permission.eq(Permission.COMPLETE_TASK),
                ProjectDao.Properties.Permission.eq(Permission.MANAGE_PROJECT))
        return queryBuilder.list()
    }

    override fun replaceAllProjects(inputList: MutableList<out Project>) {
        //首先把所有现有项目都删除
        projectDao.deleteAll()
        // Empty input still leaves the table cleared.
        if (inputList.isEmpty()) return

        projectDao.insertOrReplaceInTx(inputList)
    }

    /**
     * A null teamId drops the team filter, and getAllProjectsOfTypeB relies on that to list across
     * teams; getProjectsOfTypeA below works the same way.
     */
    fun getProjectsOfTypeB(teamId: Long?): List<Project> {
        projectDao.detachAll()
        val queryBuilder = projectDao.queryBuilder()
        queryBuilder.where(ProjectDao.Properties.Permission.eq(Permission.MANAGE_PROJECT))
        if (teamId != null) {
            queryBuilder.where(ProjectDao.Properties.Team_id.eq(teamId))
        }
        return queryBuilder.list()
    }

    fun getProjectsOfTypeA(teamId: Long?): List<Project> {
        projectDao.detachAll()
        val queryBuilder = projectDao.queryBuilder()
        queryBuilder.where(ProjectDao.Properties.Permission.eq(Permission.COMPLETE_TASK))
        if (teamId != null) {
            queryBuilder.where(ProjectDao.Properties.Team_id.eq(teamId))
        }
        return queryBuilder.list()
    }

    override fun getAllPermittedProjects(): MutableList<Project> {
        projectDao.detachAll()
        val queryBuilder = projectDao.queryBuilder()
        queryBuilder.whereOr(
                ProjectDao.Properties.Permission.eq(Permission.COMPLETE_TASK),
                ProjectDao.Properties.Permission.eq(Permission.MANAGE_PROJECT))
        return queryBuilder.list()
    }

    override fun getAllProjects(): List<Project> = projectDao.loadAll()

    override fun getAllProjectsOfTypeA(): List<Project> {
        return getProjectsOfTypeA(null)
    }

    override fun getAllProjectsOfTypeB(): List<Project> {
        return getProjectsOfTypeB(null)
    }

    override fun getProjectsForSelection(currentTeamId: Long, currentProjectId: Long): List<Project> {
        // NONE_ID marks a team or project that was not specified.
        val specifiedCurrentProject = BaseConstant.NONE_ID != currentProjectId
        val specifiedCurrentTeam = BaseConstant.NONE_ID != currentTeamId
        // Worked cases: team 5 with no project gives every permitted project of team 5; team 5
        // with project 9, when 9 is a type A project of team 5, gives only those type A projects;
        // if 9 is not among them, every permitted project of team 5 is returned; no team gives the
        // type A projects of all teams, whatever the project.
        return if (specifiedCurrentTeam && !specifiedCurrentProject) {
            //指定了团队，但没有指定项目
            getProjectsByTeam(currentTeamId)
        } else if (specifiedCurrentTeam && specifiedCurrentProject) {
            val projectsOfTypeA = getProjectsOfTypeA(currentTeamId)
            val currentProjectInTypeA = projectsOfTypeA.firstOrNull { it.id == currentProjectId }
            if (currentProjectInTypeA == null) {
                //当前项目不在A类项目中时，切换到团队下的所有项目列表
                getProjectsByTeam(currentTeamId)
            } else {
                //如果现在的项目在类型A的项目中，所有后续的选择列表就可以不需要B类的项目
                projectsOfTypeA
            }
        } else {//没指定团队
            getAllProjectsOfTypeA()
        }
    }
}
