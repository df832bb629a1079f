/*
 * Supplies the area tree for picking an issue area. getAreaWithId loads the area whose ID is
 * stored under AREA_ID in the bundle and takes its direct children, sorted with AreaComparator. If
 * the area has no children, the area itself is used instead. The chosen areas are wrapped in a
 * CheckTree that links nodes by id and father_id. Every other method returns an empty list, an
 * empty string or true, or does nothing.
 */
package cn.nordalix.house.biz.service

import android.content.Context
import android.os.Bundle
import common.base.constant.BizConstant
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Collections

class SelectIssueAreaServiceImpl : SelectAreaService {

    /**
     * Looked up once per instance, at construction.
     */
    private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)

    init {
        ARouter.getInstance().navigation(TaskService::class.java)
    }

    override fun init(context: Context) {
    }

    override fun getAreaList(queryArgs: Bundle): List<Area> {
        return emptyList()
    }

    override fun getChildAreas(fatherNode: Area, queryArgs: Bundle): List<Area> {
        return emptyList()
    }

    override fun getAreaWithId(queryArgs: Bundle): CheckTree<Area, Long> {
        // A missing key yields LONG_INVALID_NUMBER. The area must exist, or the !! throws.
        val areaId = queryArgs.getLong("AREA_ID", BizConstant.LONG_INVALID_NUMBER)
        val area = areaBaseService.getArea(areaId)!!
        val areaFilterCondition = AreaFilterCondition()
        areaFilterCondition.fatherId = area.id
        val areaList = areaBaseService.queryAreas(areaFilterCondition).toMutableList()
        // A leaf area becomes the only root, so the tree is never built from an empty list.
        if (areaList.isEmpty()) {
            areaList.add(area)
        } else {
            //排序
            Collections.sort(areaList, AreaComparator())
        }
        val areaTree = object : CheckTree<Area, Long>() {
            override fun getKey(entity: Area): Long? {
                return entity.id
            }

            override fun getParentKey(entity: Area): Long? {
                return entity.father_id
            }

            // Each call fetches the area again and reads its name without a null check, so every
            // key must name an existing area.
            override fun keyToString(key: Long?): String {
                return areaBaseService.getArea(key).name
            }

        }
        areaTree.setRoots(areaList)
        return areaTree
    }


    override fun getSelectedAreas(queryArgs: Bundle): List<Area> {
        return emptyList()
    }

    override fun loadAreas(context: Context, queryArgs: Bundle, successCallback: (Boolean) -> Unit, errorCallback: (Throwable) -> Unit) {
    }

    override fun setSelectedAreaId(queryArgs: Bundle, areaId: Long) {
    }


    override fun isAreaSelectable(node: Area, queryArgs: Bundle): Boolean {
        // Every node is selectable regardless of the arguments.
        return true
    }

    override fun getAreaPath(area: Area, queryArgs: Bundle): String {
        return ""
    }

    override fun getAreaTitle(queryArgs: Bundle): String {
        return ""
    }
}
