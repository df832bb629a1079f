/*
 * Supplies area data and labels for an area picker scoped to one measure task. getAreaWithId has
 * to run first: it reads TASK_ID from the bundle, stores the task's areas with their ancestors in
 * areaFilter, and returns a CheckTree built from the root areas of that set. getChildAreas then
 * loads a node's sorted children and drops any child that is not in areaFilter. getAreaPath and
 * getAreaTitle return issue-count labels instead of paths, and they read the context saved by
 * init, so init must be called before them.
 */
package cn.nordalix.measure.biz.service.area

import android.content.Context
import android.os.Bundle
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.AreaManager
import cn.nordalix.measure.biz.manager.MeasureTaskContext
import cn.nordalix.measure.biz.manager.IssueManager
import cn.nordalix.measure.biz.manager.MeasureTaskManager
import cn.nordalix.measure.domain.issue.IssueConditionBuilder
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.launcher.ARouter

class SelectAreaServiceImpl : SelectAreaService {
    private lateinit var context: Context
    // Areas of the task plus their ancestors; null until the tree has been built
    private var areaFilter: List<Area>? = null

    /**
     * Tells CheckTree how to link Area entities. The key is id and the parent key is father_id.
     * keyToString looks the key up through AreaManager to get the area's name, and a null key
     * gives an empty string.
     */
    private class AreaNodeConverter : CheckTree<Area, Long>() {
        override fun getKey(entity: Area): Long? {
            return entity.id
        }

        override fun getParentKey(entity: Area): Long? {
            return entity.father_id
        }

        override fun keyToString(key: Long?): String {
            return if (key != null) {
                AreaManager.getInstance().loadArea(key).name
            } else {
                ""
            }
        }
    }

    override fun init(context: Context) {
        this.context = context
    }

    override fun getAreaList(queryArgs: Bundle): List<Area> {
        return emptyList()
    }

    override fun getChildAreas(fatherNode: Area, queryArgs: Bundle): MutableList<Area> {
        val childAreas = ARouter.getInstance().navigation(AreaBaseService::class.java)
                .getSortedChildAreas(fatherNode.id)
        // The list from getSortedChildAreas is filtered in place and then returned. Removing
        // through the iterator avoids a concurrent-modification error during the loop.
        val iterator = childAreas.iterator()
        while (iterator.hasNext()) {
            val area = iterator.next()
            // Membership uses contains, so it depends on Area's equality. While areaFilter is
            // still null, every child is kept.
            if (areaFilter != null && !areaFilter!!.contains(area)) {
                iterator.remove()
            }
        }
        return childAreas
    }

    override fun getAreaWithId(queryArgs: Bundle): CheckTree<Area, Long> {
        // Bundle.getLong returns 0 when TASK_ID is missing.
        val taskId = queryArgs.getLong("TASK_ID")
        val areas = MeasureTaskManager.getInstance().getAreas(taskId)
        // Each call replaces areaFilter, so later getChildAreas calls filter by the most recently
        // loaded task.
        areaFilter = AreaManager.getInstance().addAncestorAreas(areas)
        val roots = AreaManager.getInstance().getRootAreas(areaFilter)
        val converter = AreaNodeConverter()
        converter.setRoots(roots)
        return converter
    }

    override fun getSelectedAreas(queryArgs: Bundle): List<Area> {
        return emptyList()
    }

    override fun setSelectedAreaId(queryArgs: Bundle, areaId: Long) {
        return
    }

    /**
     * Counts the issues of the context's current task and user whose area path includes this area,
     * then puts that number into the measure_break_issue_count string. The task id comes from
     * MeasureTaskContext, not from queryArgs.
     */
    override fun getAreaPath(area: Area, queryArgs: Bundle): String {
        val taskId = MeasureTaskContext.getInstance().taskId
        val userId = UserPreferences.getInstance().userId
        val cond = IssueConditionBuilder.buildBaseIssueFilterCondition(taskId, userId)
        cond.areaIdInPath = area.id
        return String.format(context.getString(R.string.measure_break_issue_count),
            IssueManager.getInstance().countIssues(cond).toString())
    }

    /**
     * No node is ever excluded from selection.
     */
    override fun isAreaSelectable(node: Area, queryArgs: Bundle): Boolean {
        return true
    }

    /**
     * Uses the same count as getAreaPath without the area restriction, giving the total for the
     * task and user.
     */
    override fun getAreaTitle(queryArgs: Bundle): String {
        val taskId = MeasureTaskContext.getInstance().taskId
        val userId = UserPreferences.getInstance().userId
        val cond = IssueConditionBuilder.buildBaseIssueFilterCondition(taskId, userId)
        return String.format(context.getString(R.string.measure_break_issue_count),
                IssueManager.getInstance().countIssues(cond).toString())
    }

    override fun loadAreas(context: Context, queryArgs: Bundle, successCallback: (Boolean) -> Unit, errorCallback: (Throwable) -> Unit) {

    }
}
