/*
 * Builds the area lists shown in an issue filter, optionally annotated with issue counts.
 * getFilterAreas derives a scope of area ids from one task or from every current-type task of a
 * project, picks either root areas or children of a selected area, and sorts them;
 * getChildAreaSections lists one level below a given area. Counts come from areaCountMap, which
 * applyFilterCondition fills, so it must run before any call with withIssueCount true, or every
 * area is dropped as having zero issues.
 */
package cn.nordalix.house.biz.service

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.biz.FilterAreaSection
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.entity.condition.FilterCondition
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.FilterAreaService
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.bizcore.sort.AreaHierarchyComparator
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.category.TaskTypeMapper
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.condition.TaskFilterCondition
import cn.nordalix.util.common.ListUtils
import common.base.constant.BizConstant
import java.util.Collections

class FilterAreaServiceImpl : FilterAreaService {

    private val areaBaseService: AreaBaseService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)

    private val taskService: TaskService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)

    /**
     * Maps an area id to the number of issues whose area path contains it; replaced as a whole by
     * each applyFilterCondition call.
     */
    private var areaCountMap: HashMap<Long, Int> = HashMap()

    override fun init(context: Context) {
    }

    override fun getFilterAreas(queryArgs: Bundle, withIssueCount: Boolean, condition: FilterCondition?): List<FilterAreaSection> {
        val task = getTaskFromArgs(queryArgs)
        // Bundle.getLong returns 0 when PROJECT_ID is absent.
        val projectId = queryArgs.getLong("PROJECT_ID")
        val selectAreaId: Long = queryArgs.getLong("AREA_ID", BizConstant.LONG_INVALID_NUMBER)

        var rootAreas: MutableList<Area> = ArrayList<Area>()
        val scopeAreaIdSet: MutableSet<Long> = HashSet()
        // Without a task, the scope is the union of area ids of every project task whose category
        // is in the current type list; the set removes duplicates.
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

        // With a selected area, only its direct children that are in scope are kept, e.g. scope
        // {5, 9} and children {5, 6, 7} give [5]; if none match, as with scope {9}, all children
        // are shown.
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

        // Collections.sort is stable, so root areas already ordered by AreaHierarchyComparator
        // keep that order wherever AreaComparator sees them as equal.
        Collections.sort(rootAreas, AreaComparator())

        val resultList = if (withIssueCount) {
            filterAreasWithIssues(rootAreas)
        } else {
            rootAreas.map { FilterAreaSection(it) }
        }

        return resultList
    }

    override fun applyFilterCondition(condition: FilterCondition?) {
        // The cast returns the same object, so clearing areaIdInPathList also changes the caller's
        // condition; a condition that is not an IssueFilterCondition yields an empty count map.
        val newCondition = clearAreaPathFilter(condition)

        var areaCount = HashMap<Long, Int>()
        if (newCondition != null) {
            val allIssueList = HouseIssueService.getInstance().queryAreaPaths(newCondition)
            allIssueList.forEach {
                if (!TextUtils.isEmpty(it.area_path_and_id)) {
                    //去掉路径首尾字符后按"/"拆分，统计各区域的问题数
                    val path = it.area_path_and_id.substring(0, it.area_path_and_id.length - 1)
                    val ids = path.substring(1, path.length)
                    val idsArray = ids.split("/")
                    idsArray.forEach {
                        val areaId = it.toLongOrNull() ?: 0
                        areaCount.set(areaId, (areaCount.get(areaId) ?: 0) + 1)
                    }
                }
            }
        }
        // The map is swapped in only after all issues are counted.
        areaCountMap = areaCount
    }

    override fun getChildAreaSections(fatherNode: Area, queryArgs: Bundle, withIssueCount: Boolean): List<FilterAreaSection> {
        //查询子节点区域
        val fatherId = fatherNode.id
        val condition = AreaFilterCondition()
        condition.fatherId = fatherId
        // Children are not limited to the scope computed in getFilterAreas.
        val childAreas = areaBaseService.queryAreas(condition)
        Collections.sort(childAreas, AreaComparator())

        val resultList = if (withIssueCount) {
            filterAreasWithIssues(childAreas)
        } else {
            childAreas.map { FilterAreaSection(it) }
        }

        return resultList
    }

    override fun isAreaSelectable(node: Area, queryArgs: Bundle): Boolean {
        // A missing or empty AREA_TYPE list makes every area selectable.
        val areaType = queryArgs.getIntegerArrayList("AREA_TYPE") ?: ArrayList()
        return if (areaType.isEmpty()) {
            true
        } else {
            areaType.contains(node.type)
        }
    }

    /**
     * Keeps input order and drops areas with no recorded issues.
     */
    private fun filterAreasWithIssues(result: List<Area>): List<FilterAreaSection> {
        var rootAreas: MutableList<FilterAreaSection> = ArrayList<FilterAreaSection>()
        for (area in result) {
            val count = areaCountMap.get(area.id) ?: 0
            if (count > 0) {
                rootAreas.add(FilterAreaSection(area, count))
            }
        }
        return rootAreas
    }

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


    /**
     * A missing TASK_ID is read as 0 and still passed to getTaskById; a null result selects the
     * project-wide scope.
     */
    private fun getTaskFromArgs(args: Bundle): HouseTask? {
        val task = args.getLong("TASK_ID")
        return taskService.getTaskById(task)
    }

    private fun clearAreaPathFilter(condition: FilterCondition?): IssueFilterCondition? {
        val newCondition = condition as? IssueFilterCondition
        newCondition?.let {
            it.areaIdInPathList = null
        }
        return newCondition
    }

    override fun loadAreas(context: Context, queryArgs: Bundle, successCallback: ((Boolean) -> Unit)?, errorCallback: ((Throwable) -> Unit)?) {
    }
}
