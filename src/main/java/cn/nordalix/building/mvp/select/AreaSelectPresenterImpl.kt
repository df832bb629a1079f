/*
 * Drives a level-by-level area picker for one building task. Child areas come from an area tree
 * built lazily from the task. Each level's rows get two issue counts on the io scheduler, and the
 * view shows them on the main thread. selectedAreas holds the chosen path, and areaStack holds the
 * list that was on screen before each choice. The two grow together and have the same length while
 * a deeper level is shown. restoreSelection rebuilds that state from a comma-separated id string,
 * and selectArea extends it by one step.
 */
package cn.nordalix.building.mvp.select

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.building.BuildingAreaHistory
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.building.biz.service.area.BuildingAreaHistoryService
import cn.nordalix.building.biz.service.task.BuildingTaskService
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.data.area.IssueManager
import cn.nordalix.building.domain.biz.AreaSelectInfo
import cn.nordalix.building.domain.biz.IssueFilterCondition
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.structure.tree.CheckTree
import common.base.constant.BizConstant
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.Stack

class AreaSelectPresenterImpl : AreaSelectPresenter {
    private val task: BuildingTask
    private var currentArea: Area? = null
    private val view: AreaSelectView
    /**
     * Built on first use by getChildAreas. While buildAreaTree returns null, it is retried on
     * every call and every level comes back empty.
     */
    private var areaTree: CheckTree<Area, Long>? = null
    /**
     * One entry per selected area: the list shown just before that area was chosen. getAreaStack
     * returns this live stack, so a caller that changes it changes this presenter's state.
     */
    private val areaStack: Stack<List<Area>> = Stack()
    private val selectedAreas: LinkedList<Area> = LinkedList()
    private val areaNameFormat: String
    private val historyService: BuildingAreaHistoryService

    override val isAreaTypeListNull: Boolean
        get() = task.getAreaTypeList() == null

    constructor(areaNameFormat: String, areaId: Long, task: BuildingTask, view: AreaSelectView) {
        this.areaNameFormat = areaNameFormat
        this.task = task
        this.view = view
        val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService::class.java)
        this.historyService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingAreaHistoryService::class.java)
        // currentArea is loaded only when areaId differs from BizConstant.BaseConstant, or when
        // that constant is null. Otherwise it stays null until setCurrentArea, and getChildAreas
        // receives null for the top level.
        if (BizConstant.BaseConstant == null || areaId != BizConstant.BaseConstant) {
            this.currentArea = AreaManager.getInstance().loadArea(areaId)
        }
    }

    private fun isAreaTypeSelectable(area: Area): Boolean {
        return task.getAreaTypeList().contains(area.getType())
    }

    /**
     * Its callers run it on the io scheduler. It makes two count queries and one child lookup per
     * row, so a level of 20 areas costs 40 counts and 20 lookups.
     */
    private fun buildSelectInfos(areaList: List<Area>): ArrayList<AreaSelectInfo> {
        view.showLoading()
        val lastSelectedArea: Area? = if (selectedAreas.size > 0) {
            selectedAreas[selectedAreas.size - 1]
        } else {
            null
        }
        val result = ArrayList<AreaSelectInfo>()
        if (!ListUtils.isEmpty(areaList)) {
            for (i in 0 until areaList.size) {
                val filter = IssueFilterCondition()
                filter.setTaskId(task.getTask_id())
                val area = areaList[i]
                // The renamed copy that selectArea and restoreSelection insert at index 0 shares
                // the last selected area's id. That row is filtered by exact area id, and every
                // other row uses setAreaIdInPath.
                if (i == 0 && (lastSelectedArea != null && area.getId() == lastSelectedArea!!.getId())) {
                    filter.setAreaId(area.getId())
                } else {
                    filter.setAreaIdInPath(area.getId())
                }
                // The same filter is reused for both counts; only the status changes before the
                // second count. The results are stored as wait_repair and wait_audit.
                filter.setStatus(30)
                val unRepairedCount = IssueManager.getInstance().countIssues(filter)
                filter.setStatus(50)
                val unApprovedCount = IssueManager.getInstance().countIssues(filter)
                val nextNodes = getChildAreas(area)
                val hasChild = ListUtils.isEmpty(nextNodes)
                val info = AreaSelectInfo()
                info.setArea(area)
                info.setWait_repair(unRepairedCount)
                info.setWait_audit(unApprovedCount)
                info.setHasChildren(hasChild)
                result.add(info)
            }
        }
        return result
    }

    override fun getSelectedAreas(): LinkedList<Area> {
        return this.selectedAreas
    }

    override fun getHistories(): List<BuildingAreaHistory> {
        val projectId = task.getProject_id()
        val taskId = task.getTask_id()
        return historyService.getAreaHistories(projectId, taskId)
    }

    override fun getAreaStack(): Stack<List<Area>> {
        return this.areaStack
    }

    override fun onEvent() {
        TODO("not implemented")
    }

    /**
     * A null or empty id string resets the picker to the children of currentArea, but only when
     * view.isLoadAllowed. Otherwise nothing happens. That path disables load more and shows no
     * breadcrumb.
     */
    override fun restoreSelection(areaIds: String?) {
        if (TextUtils.isEmpty(areaIds)) {
            if (view.isLoadAllowed) {
                areaStack.clear()
                selectedAreas.clear()
                view.showLoading()
                Single.create(SingleOnSubscribe<ArrayList<AreaSelectInfo>> {
                    val areaList = getChildAreas(currentArea)
                    it.onSuccess(buildSelectInfos(areaList))
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<ArrayList<AreaSelectInfo>> {
                            override fun onSubscribe(d: Disposable) {}

                            override fun onSuccess(areaSelectInfos: ArrayList<AreaSelectInfo>) {
                                view.showSelectInfos(areaSelectInfos)
                                view.setLoadMoreEnabled(false)
                                view.hideLoading()
                            }

                            override fun onError(e: Throwable) {
                                view.hideLoading()
                            }
                        })
            }
        } else {
            view.showLoading()
            Single.create(SingleOnSubscribe<ArrayList<AreaSelectInfo>> {
                // 清空原有栈中数据
                areaStack.clear()
                selectedAreas.clear()
                // 查询出根目录
                val roots = getChildAreas(currentArea)
                areaStack.add(roots)
                // 恢复已选择的路径
                val idArr = areaIds!!.split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val children = ArrayList<Area>()
                children.addAll(roots)
                for (i in idArr.indices) {
                    // idArr comes from the split above, with trailing empty pieces dropped, so
                    // "12,34," gives two ids. A piece that is not a number makes toLong throw, and
                    // the observer then only hides the loading state.
                    val id = idArr[i].toLong()
                    // Each id must be found in the level reached so far. The first miss stops the
                    // walk and keeps the path up to that point.
                    val nextLevelArea = findAreaById(id, children) ?: break
                    selectedAreas.add(nextLevelArea)

                    // 更新下级区域列表，作为下级的数据
                    children.clear()
                    val nextLevelChildren =
                            ArrayList(getChildAreas(nextLevelArea))
                    // As in selectArea, a selectable area is offered again as a renamed copy at
                    // the top of its own child list.
                    if (isAreaTypeSelectable(nextLevelArea)) {
                        nextLevelChildren.add(0, createAreaCopy(nextLevelArea))
                    }

                    children.addAll(nextLevelChildren)

                    // Example for "12,34": the roots are pushed, and 12's level is pushed at i =
                    // 0. At i = 1 the level under 34 is emitted without being pushed, which leaves
                    // two stack entries for two selected areas.
                    if (i == idArr.size - 1) { // 最后一级直接显示
                        it.onSuccess(buildSelectInfos(nextLevelChildren))
                    } else { // 只压出级区域列表
                        areaStack.add(nextLevelChildren)
                    }
                }
                // The walk stopped early or had no ids: show the last level that was pushed.
                if (areaStack.size > selectedAreas.size) {
                    // Suppose 34 is missing: the stack holds the roots and 12's level against one
                    // selected area. 12's level is then popped and shown, which restores one entry
                    // per selected area. If 12 is missing, the roots are popped and shown. After a
                    // full walk the sizes are equal, so nothing is emitted twice.
                    it.onSuccess(buildSelectInfos(areaStack.pop()))
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<ArrayList<AreaSelectInfo>> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onSuccess(areaSelectInfoList: ArrayList<AreaSelectInfo>) {
                            view.showSelectInfos(areaSelectInfoList)
                            view.showBreadcrumb(selectedAreas)
                            view.hideLoading()
                        }

                        override fun onError(e: Throwable) {
                            view.hideLoading()
                        }
                    })
        }
    }

    /**
     * Copies every field except the name, which goes through areaNameFormat. For example, a format
     * "All of %s" turns "Block 3" into "All of Block 3". The copy keeps the source id.
     */
    fun createAreaCopy(srcArea: Area): Area {
        val destArea = Area()
        destArea.setId(srcArea.getId())
        destArea.setProject_id(srcArea.getProject_id())
        destArea.setName(String.format(areaNameFormat, srcArea.getName()))
        destArea.setPath(srcArea.getPath())
        destArea.setType(srcArea.getType())
        destArea.setDrawing_md5(srcArea.getDrawing_md5())
        destArea.setLocation(srcArea.getLocation())
        destArea.setOrder_by(srcArea.getOrder_by())
        destArea.setUpdate_at(srcArea.getUpdate_at())
        destArea.setDelete_at(srcArea.getDelete_at())
        return destArea
    }

    /**
     * The counts are built on the io scheduler and the view is updated on the main thread. On
     * error, only the loading state is hidden.
     */
    override fun showAreaList(areaList: List<Area>) {
        view.showLoading()
        Single.create(SingleOnSubscribe<ArrayList<AreaSelectInfo>> {
            it.onSuccess(buildSelectInfos(areaList))
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ArrayList<AreaSelectInfo>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onSuccess(areaSelectInfos: ArrayList<AreaSelectInfo>) {
                        view.showSelectInfos(areaSelectInfos)
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        view.hideLoading()
                    }
                })

    }

    /**
     * An area without children goes to showLeafArea and changes no state. Otherwise the area is
     * appended to the path and the current rows are pushed, so both collections grow by one.
     */
    override fun selectArea(area: Area) {
        val nextNodes = ArrayList(getChildAreas(area))
        if (ListUtils.isEmpty(nextNodes)) { // 所选区域为叶子区域
            view.showLeafArea(area)
        } else {
            selectedAreas.add(area)
            // 显示路径
            view.showBreadcrumb(selectedAreas)
            // 将当前Area添加到下一个数据的父节点
            if (isAreaTypeSelectable(area)) {
                nextNodes.add(0, createAreaCopy(area))
            }
            // 将当前视图显示的区域数据添加进areaStack
            val areaSelectInfos = view.getAreaSelectInfos()!!
            val currentList = ArrayList<Area>()
            for (info in areaSelectInfos) {
                currentList.add(info.getArea())
            }
            areaStack.push(currentList)
            // 视图显示下级区域
            showAreaList(nextNodes)
        }
    }

    private fun findAreaById(id: Long?, areaList: List<Area>): Area? {
        for (area in areaList) {
            if (id == area.getId()) {
                return area
            }
        }
        return null
    }

    private fun getChildAreas(area: Area?): List<Area> {
        if (areaTree == null) {
            areaTree = AreaManager.getInstance().buildAreaTree(task)
        }
        return if (areaTree == null) {
            ArrayList()
        } else AreaManager.getInstance().queryNextLevelAreas(task.getAreaTypeList(), area, areaTree)

    }

    override fun setCurrentArea(area: Area) {
        this.currentArea = area
    }

    override fun recordHistory(projectId: Long, taskId: Long, areaId: Long) {
        historyService.saveAreaHistory(projectId, taskId, areaId)
    }
}
