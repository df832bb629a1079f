/*
 * Loads areas through a SelectAreaService found by router path, builds them into a tree of
 * MultiAreaSection nodes, and publishes the tree, a loading flag and a refresh flag through
 * LiveData. loadAreas either has the service fetch from the network and then reads its stored
 * areas, or reads them directly. The read runs on the IO scheduler and delivers on the main
 * thread. buildSectionList holds the tree logic and can be called again with a search key over the
 * areas kept from the last read, while the caller's checkStatusMap and areaSectionMap are refilled
 * per area id as an index into the built nodes.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.publicui.entity.bo.comparator.MultiAreaSameFatherComparator
import cn.nordalix.publicui.entity.bo.vo.MultiAreaSection
import cn.nordalix.util.common.NetworkUtil
import com.chad.library.adapter.base.entity.node.BaseNode
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * servicePath picks the service implementation, and queryArgs is passed unchanged to every service
 * call.
 */
class SelectMultiAreaViewModel(private val servicePath: String, private val queryArgs: Bundle) : ViewModel() {

    val areaListLiveData = MutableLiveData<List<BaseNode>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val refreshLiveData = MutableLiveData<Boolean>()

    /**
     * Resolved on first use; the cast throws if the path yields anything other than a
     * SelectAreaService, including null.
     */
    private val selectAreaService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(servicePath).navigation() as SelectAreaService
    }

    /**
     * Replaced on every local read; filtered rebuilds through buildSectionList work on this
     * last-read list.
     */
    private var areas: MutableList<Area> = mutableListOf()

    fun loadAreas(
        isInitDataFromNetwork: Boolean,
        activity: Activity,
        checkStatusMap: HashMap<Long, Boolean?>,
        areaSectionMap: HashMap<Long, MultiAreaSection>
    ) {
        // Both maps are emptied before either path so ids from an earlier load cannot survive;
        // buildSectionList refills them.
        checkStatusMap.clear()
        areaSectionMap.clear()
        // Without a network connection this silently falls back to the local read.
        if (isInitDataFromNetwork && NetworkUtil.isNetworkAvailable(activity)) {
            initDataFromNetwork(activity, queryArgs, checkStatusMap, areaSectionMap)
        } else {
            loadLocalAreas(activity, checkStatusMap, areaSectionMap)
        }
    }

    private fun initDataFromNetwork(
        activity: Activity,
        queryArgs: Bundle,
        checkStatusMap: HashMap<Long, Boolean?>,
        areaSectionMap: HashMap<Long, MultiAreaSection>
    ) {
        // Cleared either by the error callback below or by the subscriber in loadLocalAreas once
        // the tree is built.
        loadingLiveData.value = true
        selectAreaService.loadAreas(
                activity,
                queryArgs,
                {
                    // The service's success value is forwarded as is, then the local read picks up
                    // what the service stored.
                    refreshLiveData.value = it
                    loadLocalAreas(activity, checkStatusMap, areaSectionMap)
                },
                {
                    loadingLiveData.value = false
                    val bizException = BizExceptionHelper.toBizException(it, "E200")
                    BizExceptionHelper.showExceptionDialog(
                            activity,
                            bizException,
                            true,
                            false,
                            object : ConfirmDialogListener {
                                override fun onCancel(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }

                                // Confirm restarts the whole network load and sets loading again;
                                // cancel only dismisses, leaving the current list in place.
                                override fun onConfirm(dialog: DialogInterface) {
                                    initDataFromNetwork(activity, queryArgs, checkStatusMap, areaSectionMap)
                                }
                            }
                    )
                }
        )
    }

    fun loadLocalAreas(
        activity: Activity,
        checkStatusMap: HashMap<Long, Boolean?>,
        areaSectionMap: HashMap<Long, MultiAreaSection>
    ) {
        // Emits one tree and never completes; the lifecycle binding disposes it with the activity,
        // and the LifecycleOwner cast throws for an activity that is not one.
        Observable.create<List<BaseNode>> {
            // A null result becomes an empty list, which yields an empty tree.
            areas = selectAreaService.getSelectedAreas(queryArgs)?.toMutableList() ?: mutableListOf()
            it.onNext(buildSectionList(null, checkStatusMap, areaSectionMap))
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(activity as LifecycleOwner)
                .subscribe(
                        {
                            areaListLiveData.value = it
                            loadingLiveData.value = false
                        },
                        {
                            // Errors are only logged, so areaListLiveData keeps its previous
                            // value.
                            it.printStackTrace()
                            loadingLiveData.value = false
                        }
                )
    }

    /**
     * With a key, keeps matches, their descendants and the parents on their paths. Example: A(1,
     * root), B(2, father 1, path [1]), C(3, father 2, path [1,2]), D(4, father 1, path [1]), with
     * key hitting B only: hits [2], parents [1]; A, B and C pass, D fails, giving A (expanded) > B
     * > C.
     */
    fun buildSectionList(
        key: String?,
        checkStatusMap: HashMap<Long, Boolean?>? = null,
        areaSectionMap: HashMap<Long, MultiAreaSection>? = null
    ): MutableList<BaseNode> {
        val areaSet = LinkedHashSet<Area>() // 所有需要在列表中展示的部位，包括匹配部位和部位父节点
        val filteredAreaSet = LinkedHashSet<Area>() // 筛选后的部位
        val filteredParentAreaSet = LinkedHashSet<Area>() // 筛选后部位的父节点

        val hittedAreaIds = mutableListOf<Long>() // 所有筛选后部位的 id
        val hittedParentAreaIds = mutableListOf<Long>() // 所有筛选后部位父节点的 id

        if (!TextUtils.isEmpty(key)) { // 如果有筛选条件
            val allAreaIds = areas.map { area -> area.id } // 所有部位 id
            val filteredAreaList = areas.filter { area -> area.name.contains(key.toString()) } // 名字被筛选命中的部位

            // 只保留路径上的节点都存在于部位列表中的命中部位
            val realFilteredAreaList = filteredAreaList.filter { area -> area.pathIdsList.none { it !in allAreaIds } }
            filteredAreaSet.addAll(realFilteredAreaList)
            hittedAreaIds.addAll(filteredAreaSet.map { it.id })

            // 当有筛选结果时获取筛选结果的父节点
            if (filteredAreaSet.isNotEmpty()) {
                val allPathIdsList = mutableListOf<Long>()
                for (area in filteredAreaSet) {
                    allPathIdsList.addAll(area.pathIdsList)
                }
                // Parents are the areas whose id appears in any hit's pathIdsList.
                val parentList = areas.filter { allPathIdsList.contains(it.id) }
                filteredParentAreaSet.addAll(parentList)
            }
            hittedParentAreaIds.addAll(filteredParentAreaSet.map { it.id })
            areaSet.addAll(filteredAreaSet)
            areaSet.addAll(filteredParentAreaSet)
        }

        val selectedSectionSet = mutableSetOf<Area>()
        // Only parents of hits are expanded; with no key this set is empty and the tree starts
        // collapsed.
        selectedSectionSet.addAll(filteredParentAreaSet)

        // 按父节点 id 分组
        val DataList = mutableListOf<MultiAreaSection>()
        val groups = HashMap<Long, MutableList<MultiAreaSection>>()
        if (!TextUtils.isEmpty(key)) {
            for (area in areas) {
                // Passes a descendant of a hit, the hit itself, or a parent on a hit's path;
                // siblings of hits fail all three.
                if (area.pathIdsList.any { it in hittedAreaIds } || area.id in hittedAreaIds || area.id in hittedParentAreaIds) {
                    val multiAreaSection = MultiAreaSection(area, null)
                    if (selectedSectionSet.contains(area)) {
                        multiAreaSection.isExpanded = true
                    }
                    DataList.add(multiAreaSection)
                    // Every shown area starts unchecked when maps are given.
                    checkStatusMap?.put(area.id, false)
                    areaSectionMap?.put(area.id, multiAreaSection)

                    // Siblings are grouped under father_id; a group is only attached if some shown
                    // node has that id.
                    val areaNode = groups.getOrPut(area.father_id) { mutableListOf() }
                    areaNode.add(multiAreaSection)
                }
            }
        } else {
            for (area in areas) {
                val multiAreaSection = MultiAreaSection(area, null)
                if (selectedSectionSet.contains(area)) {
                    multiAreaSection.isExpanded = true
                }
                DataList.add(multiAreaSection)
                checkStatusMap?.put(area.id, false)
                areaSectionMap?.put(area.id, multiAreaSection)

                val areaNode = groups.getOrPut(area.father_id) { mutableListOf() }
                areaNode.add(multiAreaSection)
            }
        }

        // 装载第一层的区域作为父区域
        val rootAreas = mutableListOf<MultiAreaSection>()
        // Roots are picked by isRootArea, so a non-root area whose father is not shown never
        // reaches the tree.
        DataList.forEach { area ->
            if (area.area.isRootArea()) {
                rootAreas.add(area)
            }
        }

        rootAreas.sortWith(MultiAreaSameFatherComparator())

        attachChildSections(groups, rootAreas)
        return rootAreas as? MutableList<BaseNode> ?: mutableListOf()
    }

    /**
     * 递归装载孩子节点
     */
    private fun attachChildSections(groups: HashMap<Long, MutableList<MultiAreaSection>>, allPoints: MutableList<MultiAreaSection>) {
        // Recurses once per tree level, attaching the deepest children first.
        for (area in allPoints) {
            val childList = groups[area.area.id]
            if (childList != null) {
                attachChildSections(groups, childList)
                childList.sortWith(MultiAreaSameFatherComparator())
                // Areas with no group keep the childList MultiAreaSection was built with.
                area.childList = childList as? MutableList<BaseNode>
            }
        }
    }
}
