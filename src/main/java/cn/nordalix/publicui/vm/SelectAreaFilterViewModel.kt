/*
 * Backs a drill-down area picker for a filter screen. A stack of the areas the user has opened
 * decides what gets loaded: an empty stack loads the root tree, and otherwise the children of the
 * top area are loaded. Each load runs on the io scheduler through the routed FilterAreaService, is
 * tied to the caller's lifecycle, and posts its result into section LiveData. A shared loading
 * flag is switched on and off around each load. Callers push and pop areas on the stack and then
 * reload. buildSections formats each result, adding a total header at the root level only.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.entity.biz.FilterAreaSection
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.entity.condition.FilterCondition
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.FilterAreaService
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.ui.dialog.listener.ConfirmDialogListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

class SelectAreaFilterViewModel(private val servicePath: String, private val queryArgs: Bundle): ViewModel() {
    /**
     * Both services are looked up through ARouter. The filter service uses the constructor's
     * servicePath and is lazy, so that lookup and its cast run on first use, not at construction.
     */
    private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val areaSectionsLiveData = MutableLiveData<List<FilterAreaSection>>()
    /**
     * The stack holds the path of opened areas from the outside in, and its last element is the
     * parent whose children are shown. buildSections treats an empty stack as the root level.
     */
    private val areaStack = LinkedList<Area>()
    private val selectAreaService: FilterAreaService by lazy {
        ARouter.getInstance().build(servicePath).navigation() as FilterAreaService
    }
    /**
     * This is assigned only inside initRootTree's worker, on the io thread.
     */
    private lateinit var rootAreaSectionList: List<FilterAreaSection>


    // 当前选中的区域栈
    private val lastArea: Area? get() = areaStack.peekLast()

    fun getLoadingLiveData() = loadingLiveData


    fun removeLastArea(){
        areaStack.pollLast()
    }

    fun getSectionList(): MutableLiveData<List<FilterAreaSection>> {
        return areaSectionsLiveData
    }

    fun clearSectionList(){
        // postValue can be called from any thread, and the value reaches observers later on the
        // main thread. Posting an empty list first clears stale sections before the reload posts
        // new ones.
        areaSectionsLiveData.postValue(emptyList())
    }


    /**
     * 重新加载当前区域列表
     *
     * @param showLoading {Boolean}
     * @param condition {FilterCondition?}
     * @param afterAction {() -> Unit}
     */
    fun reloadArea4CurrentSection(lifecycleOwner: LifecycleOwner, showLoading: Boolean, condition: FilterCondition?, afterAction: (() -> Unit)) {
        clearSectionList()
        // This local copy fixes one value of the stack-derived property, so the null check and the
        // branch below use the same area.
        val lastArea = lastArea
        if (lastArea == null) {
            // root 加载
            initRootTree(lifecycleOwner, showLoading, condition) {
                afterAction()
            }
        } else {
            // 加载上一层，展开上次选中节点
            loadSectionsOfArea(lifecycleOwner,lastArea, true, false, showLoading, condition) {
                getSectionList().postValue(it)
                afterAction()
            }
        }
    }

    fun pushArea(area: Area) {
        areaStack.addLast(area)
    }

    fun popAreas(count: Int){
        val stackCnt = areaStack.size
        // This keeps the first count entries and removes the rest from the end. For example, with
        // size 5 and count 2 it removes 3 areas and leaves 2. If count is at least the size, the
        // range is empty and nothing is removed.
        for (i in 0 until stackCnt - count) {
            areaStack.removeLast()
        }
    }

    fun checkAreaSelectable(node: Area): Boolean {
        return selectAreaService.isAreaSelectable(node, queryArgs)
    }

    private fun saveCondition(condition: FilterCondition?){
        selectAreaService.applyFilterCondition(condition)
    }


    /**
     * 加载选中区域列表
     *
     * @param areaId {Long?} 选中的区域id
     * @param breadCrumbAreaPathList {(List<Area>) -> Unit} 加载成功后将当前的所选的area转成面包屑
     */
    fun reloadSelectedArea(lifecycleOwner: LifecycleOwner, showLoading: Boolean, condition: FilterCondition?, areaId: Long?, breadCrumbAreaPathList: (List<Area>) -> Unit) {
        // 面包屑更新
        // 获取area的父级
        val selectedNode = if (areaId != null) areaBaseService.getArea(areaId) else null
        // This loads the parent of the selected area, so the selected area appears among its
        // siblings. A null id, an unknown id or a missing parent falls back to the root tree with
        // an empty breadcrumb.
        val curNode = if (selectedNode != null) areaBaseService.getArea(selectedNode.father_id) else null
        if (curNode == null) {
            // root 加载
            initRootTree(lifecycleOwner, showLoading, condition) {
                breadCrumbAreaPathList.invoke(emptyList())
            }
        } else {
            // 加载上一层，展开上次选中节点
            loadSectionsOfArea(lifecycleOwner, curNode, true, true, showLoading, condition) { areaSectionList ->
                getSectionList().postValue(areaSectionList)
                resolveBreadCrumb(selectedNode, areaSectionList, breadCrumbAreaPathList)
            }
        }
    }

    private fun resolveBreadCrumb(area: Area?, areaSectionList: List<FilterAreaSection>, breadCrumbAreaPathList: (List<Area>) -> Unit){
        // A breadcrumb is built only when the selected area is among the loaded sections, and its
        // path comes from pathIdsList. If that list is empty, the callback is not called at all.
        if (area == null || areaSectionList.firstOrNull { it.area.id == area.id } == null) {
            breadCrumbAreaPathList.invoke(emptyList())
        }else{
            val areaIdIdList = area.pathIdsList
            if (!ListUtils.isEmpty(areaIdIdList)) {
                val areaFilterCondition = AreaFilterCondition()
                areaFilterCondition.areaIdList = areaIdIdList
                val pathAreaList = areaBaseService.queryAreas(areaFilterCondition)
                breadCrumbAreaPathList.invoke(pathAreaList)
            }
        }
    }


    /**
     * 从网络获取相关数据
     *
     * @param activity {Activity}
     * @param callback {() -> Unit}
     */
    fun initDataFromNetwork(activity: Activity, queryArgs: Bundle, callback: (() -> Unit)) {
        // With no network, the callback runs at once and nothing is loaded or shown as loading.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loadingLiveData.postValue(true)
            selectAreaService.loadAreas(activity, queryArgs, {
                callback()
            }) { e ->
                loadingLiveData.postValue(false)
                val bizException = BizExceptionHelper.toBizException(e, "E200")
                BizExceptionHelper.showExceptionDialog(activity, bizException, true, false, object : ConfirmDialogListener{
                    override fun onCancel(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun onConfirm(dialog: DialogInterface) {
                        // 重试
                        initDataFromNetwork(activity, queryArgs, callback)
                    }

                })
            }
        } else {
            callback()
        }
    }

    fun initRootTree(lifecycleOwner: LifecycleOwner, applyCondition: Boolean, condition: FilterCondition?, afterAction: (() -> Unit) = {}) {
        // This body runs on the io scheduler, which is why it uses postValue. Whatever the service
        // returns is also kept in rootAreaSectionList.
        Single.create<List<FilterAreaSection>> {
            loadingLiveData.postValue(true)
            if (applyCondition) {
                selectAreaService.applyFilterCondition(condition)
            }
            rootAreaSectionList = selectAreaService.getFilterAreas(queryArgs, applyCondition, condition)
            it.onSuccess(rootAreaSectionList)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .doFinally {
                loadingLiveData.postValue(false)
            }
            .subscribe({
                // 执行成功
                getSectionList().postValue(it)
                afterAction()
            }) {
                it.printStackTrace()
            }
    }

    fun loadSectionsOfArea(
        lifecycleOwner: LifecycleOwner,
        fatherNode: Area,
        showLoading: Boolean = false,
        applyCondition: Boolean = false,
        flag: Boolean,
        condition: FilterCondition?,
        callback: (List<FilterAreaSection>) -> Unit
    ) {

        Single.create<List<FilterAreaSection>> {
            // The loading flag is raised and cleared only when showLoading is true, so a silent
            // load leaves the shared flag alone.
            if (showLoading) {
                loadingLiveData.postValue(true)
            }
            if (applyCondition) {
                saveCondition(condition)
            }
            // The flag value is passed straight to the service and is not read here.
            val areaSectionList = selectAreaService.getChildAreaSections(fatherNode, queryArgs, flag)
            it.onSuccess(areaSectionList)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .doFinally {
                if (showLoading) {
                    loadingLiveData.postValue(false)
                }
            }
            .subscribe({
                // 执行成功
                callback(it)
            }) {
                it.printStackTrace()
            }
    }


    /**
     * 封装成 Section
     * （1.没有数据的section  2.仅包含正常数据的section，有且仅有两种情况）
     *
     * @param areaSectionList {List<FilterAreaSection>}
     * @return {List<FilterAreaSection>}
     */
    fun buildSections(areaSectionList: List<FilterAreaSection>): List<FilterAreaSection> {
        val resultList = ArrayList<FilterAreaSection>()
        // An empty input gives a single FilterAreaSection(0) as a placeholder row.
        if (ListUtils.isEmpty(areaSectionList)) {
            // 当前列表为空
            resultList.add(FilterAreaSection(0))
            return resultList
        }
        // At the root level, a header section carrying the sum of all counts goes first. For
        // example, counts 3 and 5 give [FilterAreaSection(8), s1, s2]. Below the root, the input
        // is copied unchanged.
        if (areaStack.size == 0) {
            // root 层 section, 计算总数
            var total = 0
            areaSectionList.map {
                total += it.count
            }
            resultList.add(FilterAreaSection(total))
        }
        resultList.addAll(areaSectionList)
        return resultList
    }
}
