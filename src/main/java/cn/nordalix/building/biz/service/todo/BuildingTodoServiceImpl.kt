package cn.nordalix.building.biz.service.todo

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import common.base.constant.BizConstant

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.TodoSubDao
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.entity.biz.CombineTodoIssue
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.ModuleTodoService
import cn.nordalix.building.biz.service.issue.BuildingIssueUpdateService
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.ui.activity.issue.IssueDetailActivity
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.DateUtil

import com.alibaba.android.arouter.launcher.ARouter

class BuildingTodoServiceImpl : ModuleTodoService {
    private val issueUpdateService = ARouter.getInstance().navigation(BuildingIssueUpdateService::class.java)
    private val projectService = ARouter.getInstance().navigation(ProjectService::class.java)
    private val teamService = ARouter.getInstance().navigation(TeamService::class.java)
    private val buildingTaskService = ARouter.getInstance().navigation(BuildingTaskService::class.java)
    private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)

    /**
     * Read from DbManager on every access instead of being cached in a field.
     */
    private val todoSubDao: TodoSubDao
        get() = DbManager.getInstance().daoSession.todoSubDao

    /**
     * Joins one issue with its project, team, task, check item or category, and area lookups.
     * Statuses outside the known set are mapped to -1 by normalizeStatus.
     */
    private fun buildCombineTodoIssue(issue: BuildingIssue): CombineTodoIssue {
        val project = projectService.getProjectById(issue.project_id)
        val teamId = project?.team_id
        // teamName is "" when the project is missing or has no team_id, and it is null when the
        // team lookup returns null.
        val teamName = if (teamId != null) teamService.getTeamById(teamId)?.team_name else ""
        val typeKey = TaskTypeHelper.getTypeKey(issue.category_cls)
        val uuid = issue.uuid
        val taskId = issue.task_id
        val updateAt = issue.update_at
        // taskName falls back to "" when the task isn't stored locally, so a missing task never
        // yields a null name.
        val taskName = buildingTaskService.getTask(issue.task_id)?.name.orEmpty()
        val status = normalizeStatus(issue.status)
        val itemName = getCheckItemOrCategoryName(issue)
        val areaName = areaBaseService.getFullNameById(issue.area_id)
        val photoList = issue.attachment_md5_list
        val planEnd = issue.plan_end_on
        val projectId = issue.project_id
        val projectName = project?.name.orEmpty()
        val name = issue.name
        return CombineTodoIssue(uuid, typeKey, taskId, taskName, updateAt, status, itemName, areaName, photoList, planEnd, projectId, projectName, teamId, teamName, name)
    }

    /**
     * A non-empty check_item_key wins: the full check item name is used. Only when that key is
     * empty is the category path from category_key used instead.
     */
    private fun getCheckItemOrCategoryName(issue: BuildingIssue): String {
        return if (TextUtils.isEmpty(issue.check_item_key)) {
            CategoryManager.getInstance().getCategoryPath(issue.category_key)
        } else {
            CheckItemManager.getInstance().getCheckItemFullName(issue.check_item_key)
        }
    }

    override fun init(context: Context?) {
    }

    override fun countTodosByModule(moduleNames: List<String>): HashMap<String, Int> {
        val todoSubs = todoSubDao.queryBuilder()
                .where(TodoSubDao.Properties.Module_name.`in`(moduleNames))
                .list()
        val todoDateMap = HashMap<String, Int>()
        for (todoSub in todoSubs) {
            var todoDate: String
            // A condition_time equal to BizConstant.BaseConstant or to 0 is counted under today's
            // date instead of being formatted.
            if (BizConstant.BaseConstant == todoSub.condition_time || 0L == todoSub.condition_time) {
                todoDate = DateUtil.getToday()
            } else {
                todoDate = DateUtil.formatMillisWithPattern(todoSub.condition_time, "yyyy-MM-dd")
            }

            // Suppose one row has time 0 and two rows fall on day D. The result is {today: 1, D:
            // 2}, or {today: 3} when D is today.
            todoDateMap.put(todoDate, (todoDateMap[todoDate] ?: 0) + 1)
        }

        return todoDateMap
    }

    override fun getCombineTodoIssues(uuids: List<String>): List<CombineTodoIssue> {
        val buildingIssues = issueUpdateService.getIssuesByUuids(uuids)
        // Only issues with status 20, 30 or 50 become to-do entries. Every other issue returned
        // for the uuids is dropped.
        val filteredList = buildingIssues.filter {
            it.status == 20
                || it.status == 30
                || it.status == 50 }

        // If nothing passes the filter, a new empty list is returned. For uuids [a, b, c] where b
        // has status 10, the result holds a then c. A duplicated uuid gives a duplicated entry.
        if (!ListUtils.isEmpty(filteredList)) {
            // Keep the order of the requested uuids
            val orderedList = uuids.mapNotNull { uuid -> filteredList.find { it.uuid == uuid } }
            val combineTodoIssues: MutableList<CombineTodoIssue> = ArrayList(orderedList.size)
            for (issue in orderedList) {
                combineTodoIssues.add(buildCombineTodoIssue(issue))
            }
            return combineTodoIssues
        }

        return ArrayList()
    }

    override fun getModuleTodoKeys(moduleName: String, conditionTime: Long): List<String> {
        val todoSubs = todoSubDao.queryBuilder()
                .where(TodoSubDao.Properties.Module_name.`in`(moduleName))
                .list()
        // When conditionTime equals BizConstant.BaseConstant, every row of the module is kept.
        // Otherwise a row is kept only if its condition_time is positive, earlier than the start
        // of conditionTime's day, and its status is 30.
        val filterResult = todoSubs.filter { todoSub -> (conditionTime == BizConstant.BaseConstant
                || (todoSub.condition_time > 0 && todoSub.condition_time < DateUtil.getStartOfDayMillis(conditionTime) && todoSub.status == 30)) }
        return filterResult.map { it.uuid }
    }

    /**
     * Only the issue uuid and the caller's requestCode are passed to the detail screen.
     */
    override fun openTodoIssue(activity: Activity, todoIssue: CombineTodoIssue, requestCode: Int) {
        IssueDetailActivity.start(activity, requestCode, todoIssue.issueUuid)
    }

    // Known issue statuses pass through unchanged, anything else becomes -1
    private fun normalizeStatus(status: Int): Int {
        when (status) {
            10,
            20,
            30,
            50,
            60,
            70,
            601 -> return status
        }
        // For example, 601 comes back as 601, while 40 comes back as -1.
        return -1
    }
}
