/*
 * Builds a CheckTree of areas for area selection, using the same scope rules as the filter
 * service: area ids from one task or from every current-type project task, reduced to root areas
 * or to the in-scope children of a selected AREA_ID, then sorted. The tree links nodes by id and
 * father_id and labels keys by looking up the area name. getChildAreas serves one level at a time,
 * while getAreaList and getSelectedAreas return empty lists, getAreaPath and getAreaTitle empty
 * strings, and isAreaSelectable true.
 */
package cn.nordalix.house.biz.service

import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.bizcore.sort.AreaHierarchyComparator
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.category.TaskTypeMapper
import cn.nordalix.house.domain.condition.TaskFilterCondition
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.structure.tree.CheckTree
import common.base.constant.BizConstant
import java.util.Collections

class SelectFilterAreaServiceImpl : SelectAreaService {

    private val areaBaseService: AreaBaseService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val taskService: TaskService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)

    override fun init(context: Context) {
    }

    override fun getAreaList(queryArgs: Bundle): List<Area> = emptyList()

    /**
     * Returns every direct child of fatherNode ordered by AreaComparator, without checking the
     * task scope or queryArgs.
     */
    override fun getChildAreas(fatherNode: Area, queryArgs: Bundle): List<Area> {
        //查询子节点区域
        val fatherId = fatherNode.id
        val condition = AreaFilterCondition()
        condition.fatherId = fatherId
        val childAreas = areaBaseService.queryAreas(condition)
        Collections.sort(childAreas, AreaComparator())
        return childAreas
    }

    override fun getAreaWithId(queryArgs: Bundle): CheckTree<Area, Long> {
        val task = getTaskFromArgs(queryArgs)
        // PROJECT_ID reads as 0 when absent, as Bundle.getLong defaults to 0.
        val projectId = queryArgs.getLong("PROJECT_ID")
        val selectAreaId: Long = queryArgs.getLong("AREA_ID", BizConstant.LONG_INVALID_NUMBER)

        var rootAreas: MutableList<Area> = ArrayList<Area>()
        val scopeAreaIdSet: MutableSet<Long> = HashSet()
        // No task means the scope becomes the deduplicated union of area ids over the project's
        // tasks in the current type list.
        if (task == null) {
            //项目下的所有任务
            var projectIds = ArrayList<Long>()
            projectIds.add(projectId)
            val taskConditionOne = TaskFilterCondition()
            taskConditionOne.projectIds = projectIds
            taskConditionOne.categoryClsList = TaskTypeMapper.getCurrentTypeIds()
            val taskList = taskService.queryTasks(taskConditionOne)
            for (task in taskList) {
                val areaIdList = SqlUtils.parseLongIds(task.area_ids)
                scopeAreaIdSet.addAll(areaIdList)
            }
        } else {
            val areaIdList = SqlUtils.parseLongIds(task.area_ids)
            scopeAreaIdSet.addAll(areaIdList)
        }

        val areaConditionOne = AreaFilterCondition()
        areaConditionOne.areaIdList = ArrayList(scopeAreaIdSet)
        val areaList = areaBaseService.queryAreas(areaConditionOne)
        val expandAreaList = HouseAreaService.getInstance().expandWithPathAreas(areaList)

        // Without AREA_ID only areas flagged isRootArea survive; with it, children of that area
        // that are in scope are kept, falling back to all of its children when none are, e.g.
        // scope {9} against children {5, 6} yields [5, 6].
        if (selectAreaId == (BizConstant.LONG_INVALID_NUMBER)) {
            rootAreas = (filterRootAreas(expandAreaList))
        } else {
            val selectArea = areaBaseService.getArea(selectAreaId)
            val condition = AreaFilterCondition()
            condition.fatherId = (selectArea.id)
            val result = areaBaseService.queryAreas(condition)

            for (areaId in scopeAreaIdSet) {
                for (area in result) {
                    if (area.id != null && area.id == areaId) {
                        rootAreas.add(area)
                    }
                }
            }

            if (ListUtils.isEmpty(rootAreas)) {
                rootAreas.addAll(result)
            }
        }

        // The stable sort keeps the hierarchy order from filterRootAreas among areas
        // AreaComparator treats as equal.
        Collections.sort(rootAreas, AreaComparator())
        //加载并设置Tree
        val areaTree = object : CheckTree<Area, Long>() {
            override fun getKey(entity: Area): Long? {
                return entity.id
            }

            // The parent key comes from father_id, which is how the tree relates a node to the one
            // above it.
            override fun getParentKey(entity: Area): Long? {
                return entity.father_id
            }

            override fun keyToString(key: Long?): String {
                // Each call fetches the area again through getArea just to read its name.
                return areaBaseService.getArea(key).name
            }
        }
        // Only the top-level areas are handed to the tree here.
        areaTree.setRoots(rootAreas)
        return areaTree
    }

    override fun getSelectedAreas(queryArgs: Bundle): List<Area> = emptyList()

    override fun loadAreas(context: Context, queryArgs: Bundle, successCallback: (Boolean) -> Unit, errorCallback: (Throwable) -> Unit) {
    }

    override fun setSelectedAreaId(queryArgs: Bundle, selectedAreaId: Long) {
    }

    override fun isAreaSelectable(node: Area, queryArgs: Bundle): Boolean {
        return true
    }

    override fun getAreaPath(area: Area, queryArgs: Bundle): String = ""

    override fun getAreaTitle(queryArgs: Bundle): String = ""

    private fun filterRootAreas(result: List<Area>): MutableList<Area> {
        var rootAreas: MutableList<Area> = ArrayList<Area>()
        //仅保留根节点区域
        for (area in result) {
            if (area.isRootArea) {
                rootAreas.add(area)
            }
        }
        Collections.sort(rootAreas, AreaHierarchyComparator())
        return rootAreas
    }


    private fun getTaskFromArgs(args: Bundle): HouseTask? {
        val task = args.getLong("TASK_ID")
        // TASK_ID defaults to 0 when missing; a null task from getTaskById switches to the
        // project-wide scope.
        return taskService.getTaskById(task)
    }

}
