/*
 * Stores assessment tasks and answers scoped queries. queryTasks filters by class, then by one
 * project or by every project under a team and its descendant teams. replaceTasks deletes what
 * addTaskConditions matches and inserts the new list. Team and project services resolve lazily on
 * first use, while the DAO is fetched on each access.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import cn.nordalix.bizcore.db.dataobject.AssessmentTaskDao
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition
import java.util.Stack

class TaskServiceImpl : TaskService {
  override fun getTask(taskId: Long): AssessmentTask? {
    return taskDao.load(taskId)
  }

  override fun replaceTasks(taskClsId: Long, groupId: Long, teamId: Long?, projectId: Long?, inputList: List<AssessmentTask>) {
    val query = taskDao.queryBuilder()
    addTaskConditions(query, taskClsId, groupId, teamId, projectId)
    // Rows are deleted in SQL. detachAll then clears the DAO's identity scope, so cached entities
    // of deleted rows are not handed back by later loads.
    query.buildDelete().executeDeleteWithoutDetachingEntities()
    taskDao.detachAll()
    if (!inputList.isNullOrEmpty()) {
      taskDao.insertOrReplaceInTx(inputList)
    }
  }

  override fun saveTask(task: AssessmentTask) {
    taskDao.insertOrReplace(task)
  }

  /**
   * projectId takes precedence over teamId; with neither, only the class filter applies and
   * groupId is ignored.
   */
  override fun queryTasks(taskClsId: Long, groupId: Long, teamId: Long?, projectId: Long?): List<AssessmentTask> {
    val queryBuilder = taskDao.queryBuilder().apply {
      where(AssessmentTaskDao.Properties.Task_cls_id.eq(taskClsId))
    }

    if (projectId != null) {
      queryBuilder.where(AssessmentTaskDao.Properties.Project_id.eq(projectId))
    } else if (teamId != null) {
      val teamIds = mutableListOf<Long>().apply {
        add(teamId)
      }
      val stack = Stack<Long>().apply {
        push(teamId)
      }
      // 收集该团队及其所有下级团队
      while (stack.isNotEmpty()) {
        val fatherId = stack.pop()
        val ids = teamService.getSubTeams(fatherId).map { it.id }
        ids.forEach {
          teamIds.add(it)
          stack.push(it)
        }
      }
      val resProjects = projectService.getProjectsByTeamIds(teamIds)
      // No projects under the team means no task can match, so the query is never run.
      if (resProjects.isEmpty()) {
        return emptyList()
      }
      val projectIds = resProjects.map { it.id }
      queryBuilder.where(AssessmentTaskDao.Properties.Project_id.`in`(projectIds))
    }
    return queryBuilder.list()
  }

  /**
   * Adds the class filter and an OR of scope branches. These are group-only tasks (team and
   * project 0), tasks pinned to each team on the team's path except the group id, and, with
   * projectId, tasks pinned to that exact group, team and project. Example: group 10, team 5 with
   * path [10, 3, 5], and project 7 give four branches.
   */
  private fun addTaskConditions(
      queryBuilder: QueryBuilder<AssessmentTask>,
      taskClsId: Long,
      groupId: Long,
      teamId: Long?,
      projectId: Long?) {

    queryBuilder.apply {
      // task所在cls
      where(AssessmentTaskDao.Properties.Task_cls_id.eq(taskClsId))
    }

    val teamIdNull = AssessmentTaskDao.Properties.Grp_team_id.eq(0L)
    val validGrpProjectCondition = AssessmentTaskDao.Properties.Grp_project_id.eq(0L)
    val conditions = mutableListOf<WhereCondition>().apply {
      // 仅指定到集团的task
      val groupCondition = queryBuilder.and(
          AssessmentTaskDao.Properties.Grp_group_id.eq(groupId),
          teamIdNull,
          validGrpProjectCondition
      )
      add(groupCondition)
    }

    if (teamId != null) {
      // 指定到团队路径上各团队的task
      val team = teamService.getTeamById(teamId)
      val ownerTeamIds = team?.teamPathIds ?: arrayListOf()
      val teamRelatedIds = ownerTeamIds.filterNot { it == groupId }
      teamRelatedIds.forEach {
        val teamCondition = queryBuilder.and(
            AssessmentTaskDao.Properties.Grp_group_id.eq(groupId),
            AssessmentTaskDao.Properties.Grp_team_id.eq(it),
            validGrpProjectCondition
        )
        conditions.add(teamCondition)
      }
    }

    if (projectId != null) {
      // 指定到该工程的task
      val projectCondition = queryBuilder.and(
          AssessmentTaskDao.Properties.Grp_group_id.eq(groupId),
          AssessmentTaskDao.Properties.Grp_team_id.eq(teamId),
          AssessmentTaskDao.Properties.Grp_project_id.eq(projectId)
      )
      conditions.add(projectCondition)
    }

    // whereOr takes at least two conditions, so a lone group branch uses where, and any branches
    // past two are spread into the vararg. The list always holds the group branch.
    when (conditions.size) {
      1 -> queryBuilder.where(conditions[0])
      2 -> queryBuilder.whereOr(conditions[0], conditions[1])
      else -> queryBuilder.whereOr(conditions[0], conditions[1], *conditions.subList(2, conditions.size).toTypedArray())
    }
  }

  override fun init(context: Context?) {}

  private val teamService: TeamService by lazy {
    ARouter.getInstance().navigation(TeamService::class.java)
  }

  private val projectService: ProjectService by lazy {
    ARouter.getInstance().navigation(ProjectService::class.java)
  }

  private val taskDao: AssessmentTaskDao
    get() {
      val bizDaoManager = DbManager.getInstance()
      val bizDaoSession = bizDaoManager.daoSession
      return bizDaoSession.assessmentTaskDao
    }

  companion object
}
