/*
 * Backs a hierarchical area picker. It resolves a SelectAreaService from servicePath through
 * ARouter and keeps a stack of the areas the user has opened. The list for the current level is
 * published through areaList, and loading is set while a background load runs. loadCurrentLevel
 * builds the root tree when the stack is empty and otherwise loads the children of the top area.
 * When cacheEnabled is set, each loaded area's path is stored by id, and the root title is stored
 * under BizConstant.LONG_INVALID_NUMBER.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.collection.LongSparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BizConstant
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.publicui.entity.bo.vo.AreaSection
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedList

class SelectAreaViewModel(
    private val servicePath: String,
    private val queryArgs: Bundle,
    private val cacheEnabled: Boolean,
    private val showRootItem: Boolean
) : ViewModel() {

    val areaList = MutableLiveData<List<Area>>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Only initRootTree assigns this, so any read before that call throws.
     */
    private lateinit var tree: CheckTree<Area, Long>
    /**
     * Holds the path from the root to the level on screen, with the current area last; an empty
     * stack means the root level.
     */
    private val areaStack = LinkedList<Area>()
    /**
     * Lazy, so the route is resolved on first use rather than when the ViewModel is built.
     */
    private val selectAreaService by lazy {
        ARouter.getInstance().build(servicePath).navigation() as SelectAreaService
    }

    /**
     * Maps an area id to the path string from getAreaPath; the root title uses the invalid-number
     * key.
     */
    val cache = LongSparseArray<String>()

    private fun peekLastArea(): Area? {
        return areaStack.peekLast()
    }

    private fun cacheRootInfo() {
        if (cacheEnabled) {
            cache.put(BizConstant.LONG_INVALID_NUMBER, selectAreaService.getAreaTitle(queryArgs))
        }
    }

    fun popArea() {
        areaStack.pollLast()
    }

    fun loadChildAreas(fatherNode: Area): List<Area> {
        val children = selectAreaService.getChildAreas(fatherNode, queryArgs)
        for (child in children) {
            cacheAreaInfo(child)
        }
        return children
    }

    fun loadRootAreas(): List<Area> {
        // A null result from the service is treated as an empty level.
        val rootAreas = selectAreaService.getAreaList(queryArgs) ?: listOf()
        for (area in rootAreas) {
            cacheAreaInfo(area)
        }
        return rootAreas
    }

    fun hasChildAreas(node: Area): Boolean {
        return selectAreaService.isAreaSelectable(node, queryArgs)
    }

    fun pushArea(area: Area) {
        areaStack.addLast(area)
    }

    private fun cacheAreaInfo(area: Area) {
        if (cacheEnabled) {
            // Only the first path seen for an id is kept, so reloading a level does not call
            // getAreaPath again.
            if (!cache.containsKey(area.id)) {
                cache.put(area.id, selectAreaService.getAreaPath(area, queryArgs))
            }
        }
    }

    fun popAreas(count: Int) {
        // Keeps the first count entries: with 5 areas and count 2 the loop removes 3, and a count
        // at or above the size removes none.
        for (i in 0 until areaStack.size - count) {
            areaStack.removeLast()
        }
    }

    /**
     * 加载当前层级数据
     */
    fun loadCurrentLevel(lifecycleOwner: LifecycleOwner) {
        val currentArea = peekLastArea()
        if (currentArea == null) {
            initRootTree(lifecycleOwner)
        } else {
            loadAreaChildren(lifecycleOwner, currentArea)
        }
    }

    /**
     * The queryArgs parameter, not the constructor one, is what reaches loadAreas; when offline
     * the callback runs at once with no load.
     */
    fun initDataFromNetwork(activity: Activity, queryArgs: Bundle, callback: () -> Unit) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            loading.postValue(true)
            selectAreaService.loadAreas(activity, queryArgs, {
                callback()
            }) {
                loading.postValue(false)
                // On failure loading is cleared and a dialog is shown; confirm retries with the
                // same arguments, and cancel only dismisses it.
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

                        override fun onConfirm(dialog: DialogInterface) {
                            initDataFromNetwork(activity, queryArgs, callback)
                        }
                    })
            }
        } else {
            callback()
        }
    }

    fun initRootTree(
            lifecycleOwner: LifecycleOwner,
            afterAction: () -> Unit = {}
    ) {
        // The service call and the tree assignment run on the io scheduler; loading is posted
        // because this block is off the main thread.
        Single.create<List<Area>> { emitter ->
            loading.postValue(true)
            tree = selectAreaService.getAreaWithId(queryArgs)
            for (rootDatum in tree.rootData) {
                cacheAreaInfo(rootDatum)
            }
            emitter.onSuccess(tree.rootData)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .doFinally {
                loading.postValue(false)
            }.subscribe({
                areaList.postValue(it)
                // afterAction runs only on success, after the list is posted.
                afterAction()
            }, {
                // Errors are only printed, so areaList keeps its previous value.
                it.printStackTrace()
            })
    }

    fun loadAreaChildren(
            lifecycleOwner: LifecycleOwner,
            area: Area?
    ) {
        Single.create<List<Area>> { emitter ->
            loading.postValue(true)
            // A null area reuses the root data of the tree that is already built, without
            // reloading it, so initRootTree must have run first.
            if (area != null) {
                emitter.onSuccess(loadChildAreas(area))
            } else {
                emitter.onSuccess(tree.rootData)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(lifecycleOwner)
            .doFinally {
                loading.postValue(false)
            }.subscribe({
                areaList.postValue(it)
            }, {
                it.printStackTrace()
            })
    }

    fun setAreaId(areaId: Long) {
        // Uses the constructor queryArgs.
        selectAreaService.setSelectedAreaId(queryArgs, areaId)
    }

    fun searchAreas(keyword: String): List<Area> {
        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword returns the whole current level.
            return areaList.value ?: emptyList()
        }
        val searchedList = areaList.value?.filter {
            // A case-sensitive substring match on the name.
            it.name.contains(keyword)
        } ?: emptyList()
        return searchedList
    }

    fun buildAreaSections(areaList: List<Area>): List<AreaSection> {
        val newList: MutableList<AreaSection> = ArrayList()
        if (showRootItem) {
            // The header section, with a null area and type 0, is added only at the root level and
            // only when that level has areas; three root areas give four sections.
            if (!ListUtils.isEmpty(areaList) && areaStack.size == 0) {
                newList.add(AreaSection(null, 0))
                cacheRootInfo()
            }
        }
        newList.addAll(
            areaList.map {
                AreaSection(it, 1)
            }
        )
        return newList
    }
}
