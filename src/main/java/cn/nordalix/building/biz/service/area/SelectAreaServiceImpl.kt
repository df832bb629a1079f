/*
 * Supplies the area picker with areas, counts and recent picks scoped to the building task named
 * in the query bundle, or to the project's tasks of the current task types when no task is found.
 * Most methods first resolve the task through getTask and then branch on whether it exists.
 * getAreaWithId builds the root level of a CheckTree, getChildAreas walks down from a node using
 * an area tree cached in this instance, and isAreaSelectable builds on getChildAreas. Picks are
 * saved and read back through BuildingAreaHistoryService, and init must run before the two methods
 * that read string resources.
 */
package cn.nordalix.building.biz.service.area

import android.content.Context
import android.os.Bundle
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.building.R
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.data.area.TaskServiceHelper
import cn.nordalix.building.domain.biz.IssueFilterCondition
import cn.nordalix.building.domain.biz.TaskFilterCondition
import cn.nordalix.building.notice.TaskTypeHelper
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.launcher.ARouter

class SelectAreaServiceImpl : SelectAreaService {

    /**
     * Resolved through ARouter once, when the instance is built.
     */
    private val areaHistoryService: BuildingAreaHistoryService = ARouter.getInstance().navigation(BuildingAreaHistoryService::class.java)
    /**
     * Set only by init; getAreaTitle and getAreaPath throw if it is read before init runs.
     */
    private lateinit var context: Context
    /**
     * Built on the first getChildAreas call that has a task and reused by every later call on this
     * instance.
     */
    private var areaTree: CheckTree<Area, Long>? = null

    override fun init(context: Context) {
        this.context = context
    }

    override fun loadAreas(context: Context, queryArgs: Bundle, successCallback: (Boolean) -> Unit, errorCallback: (Throwable) -> Unit) {
        // Do nothing
    }

    /**
     * Fills the string with the task's issue counts for status 30 and status 50, reusing one
     * filter and changing only the status between the two queries.
     */
    override fun getAreaTitle(queryArgs: Bundle): String {
        val task = getTask(queryArgs) ?: return ""
        val filterCondition = IssueFilterCondition()
        filterCondition.taskId = task.task_id
        filterCondition.status = 30
        val processingCount = IssueManager.getInstance().countIssues(filterCondition)
        filterCondition.status = 50
        val rejectedCount = IssueManager.getInstance().countIssues(filterCondition)
        return context.resources.getString(R.string.building_area_issue_count, processingCount, rejectedCount)
    }

    /**
     * Area ids are pooled in a HashSet, so an area listed by several tasks is kept once.
     */
    override fun getAreaWithId(queryArgs: Bundle): CheckTree<Area, Long> {
        val task = getTask(queryArgs)
        val projectId = queryArgs.getLong("PROJECT_ID")
        val rootAreaId = queryArgs.getLong("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        val taskAreaIds = HashSet<Long>()
        var rootAreas = mutableListOf<Area>()
        if (task == null) {
            val filterCondition = TaskFilterCondition()
            filterCondition.setForbiddenByUser(false)
            filterCondition.setProjectId(projectId)
            filterCondition.categoryClsList = TaskTypeHelper.getCurrentTaskTypeIds()
            val tasks = TaskServiceHelper.getInstance().getTasks(filterCondition)
            for (oneTask in tasks) {
                val areaIds = SqlUtils.parseLongIds(oneTask.area_ids)
                taskAreaIds.addAll(areaIds)
            }
        } else {
            val areaIds = SqlUtils.parseLongIds(task.area_ids)
            taskAreaIds.addAll(areaIds)
        }
        // The ancestors are added so getRootAreas can find the top of each branch, not just the
        // task areas themselves.
        val areas = AreaManager.getInstance().queryAreasByIds(ArrayList(taskAreaIds))
        val wholeTreeAreas = AreaManager.getInstance().addAncestorAreas(areas)
        if (rootAreaId == BizConstant.LONG_INVALID_NUMBER) {
            rootAreas = AreaManager.getInstance().getRootAreas(wholeTreeAreas)
        } else {
            // With a root id given, the roots are its direct children that are also task areas.
            // For example, task areas {5, 9} and children {5, 7} give [5], while children {7, 8}
            // give [7, 8] through the fallback below.
            val rootArea = AreaManager.getInstance().loadArea(rootAreaId)
            val allRootAreas = AreaManager.getInstance().queryChildAreas(rootArea.id)
            // The outer loop runs over the HashSet, so the roots come out in set order rather than
            // child order.
            for (id in taskAreaIds) {
                for (area in allRootAreas) {
                    if (area.id != null && area.id == id) {
                        rootAreas.add(area)
                    }
                }
            }
            if (ListUtils.isEmpty(rootAreas)) {
                rootAreas.addAll(allRootAreas)
            }
        }
        val checkTree = AreaTreeNodeAdapter()
        checkTree.setRoots(rootAreas)
        return checkTree
    }

    /**
     * Keeps at most the first three histories, which getAreaHistories returns newest first, and
     * loads each one's area.
     */
    override fun getAreaList(queryArgs: Bundle): List<Area> {
        val task = getTask(queryArgs)
        if (task != null) {
            val areaHistories = areaHistoryService.getAreaHistories(task.project_id, task.task_id)
            val maxCount = 3
            val finalAreaHistories = if (areaHistories.size > maxCount) {
                areaHistories.subList(0, maxCount)
            } else {
                areaHistories
            }
            return finalAreaHistories.map { AreaManager.getInstance().loadArea(it.area_id) }
        } else {
            return emptyList()
        }
    }

    override fun getSelectedAreas(queryArgs: Bundle): List<Area> {
        return emptyList()
    }

    /**
     * With a task, a node is selectable only if its type is one of the task's area types and
     * getChildAreas finds at least one area below it; without a task, every node is selectable.
     */
    override fun isAreaSelectable(node: Area, queryArgs: Bundle): Boolean {
        val task = getTask(queryArgs)
        if (task != null) {
            if (!task.areaTypeList.contains(node.type)) {
                return false
            }
            val childAreas = getChildAreas(node, queryArgs)
            return !ListUtils.isEmpty(childAreas)
        }
        return true
    }

    override fun getChildAreas(fatherNode: Area, queryArgs: Bundle): List<Area> {
        val task: BuildingTask? = getTask(queryArgs)
        val childAreas: List<Area>
        if (task != null) {
            val areaTree = if (areaTree == null) {
                AreaManager.getInstance().buildAreaTree(task).apply {
                    areaTree = this
                }
            } else {
                areaTree
            }
            // If buildAreaTree gives null, the result is empty and the next call tries to build
            // the tree again.
            childAreas = areaTree?.let {
                AreaManager.getInstance().queryNextLevelAreas(task.areaTypeList, fatherNode, it)
            } ?: emptyList()
        } else {
            // With no task, children come straight from the area table, with no filter by area
            // type.
            childAreas = AreaManager.getInstance().queryChildAreas(fatherNode.id)
        }
        return childAreas
    }

    /**
     * Does nothing when the bundle names no known task.
     */
    override fun setSelectedAreaId(queryArgs: Bundle, areaId: Long) {
        val task = getTask(queryArgs)
        if (task != null) {
            areaHistoryService.saveAreaHistory(task.project_id, task.task_id, areaId)
        }
    }

    /**
     * Counts the same two statuses as getAreaTitle, limited to issues whose area path includes
     * this area.
     */
    override fun getAreaPath(area: Area, queryArgs: Bundle): String {
        val task = getTask(queryArgs)
        if (task != null) {
            val filterCondition = IssueFilterCondition()
            filterCondition.taskId = task.task_id
            filterCondition.areaIdInPath = area.id
            filterCondition.status = 30
            val processingCount = IssueManager.getInstance().countIssues(filterCondition)
            filterCondition.status = 50
            val rejectedCount = IssueManager.getInstance().countIssues(filterCondition)
            return context.resources.getString(R.string.building_area_issue_count, processingCount, rejectedCount)
        }
        return ""

    }

    /**
     * Bundle.getLong yields 0 when TASK_ID is missing, and that 0 is passed to the lookup as well.
     */
    private fun getTask(queryArgs: Bundle): BuildingTask? {
        val taskId = queryArgs.getLong("TASK_ID")
        return TaskServiceHelper.getInstance().getTask(taskId)
    }

    /**
     * Links areas into the tree by id and father_id; keyToString loads the area on each call to
     * get its name.
     */
    class AreaTreeNodeAdapter : CheckTree<Area, Long>() {

        override fun getKey(entity: Area): Long? {
            return entity.id
        }

        override fun getParentKey(entity: Area): Long? {
            return entity.father_id
        }

        override fun keyToString(key: Long?): String {
            return AreaManager.getInstance().loadArea(key).name
        }
    }
}
