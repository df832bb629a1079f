/*
 * Loads and serves the areas a user can pick for a project. loadAreas runs two network steps in
 * sequence on an io thread. First it downloads the project's areas into local storage, then it
 * reads the category's area type, and it reports on the main thread whether a nonzero type was
 * found. That stored areaType then shapes the synchronous queries: it filters searched areas and
 * history entries, and it makes every area unselectable when nonzero. getAreaWithId fills the area
 * cache that getChildAreas reads, so it must run first; setSelectedAreaId records picks that
 * getAreaList later offers.
 */
package cn.nordalix.collaboration.biz.service

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationAreaHistory
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.dto.CategoryDetailDTO
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.define.SelectAreaService
import cn.nordalix.bizcore.sort.AreaHierarchyComparator
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.structure.tree.CheckTree
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CountDownLatch

class SelectAreaServiceImpl : SelectAreaService {

    /**
     * Zero means no type restriction; any other value is the category's area_type, set near the
     * end of loadAreas through setAreaType.
     */
    private var areaType: Int = 0

    private val historyService =
        ARouter.getInstance().navigation(AreaHistoryService::class.java)
    private val areaService =
        ARouter.getInstance().navigation(AreaBaseService::class.java)
    /**
     * Cache written only by getAreaWithId; until then getChildAreas scans this empty list and
     * returns nothing.
     */
    private var areas: List<Area> = emptyList()

    override fun init(context: Context) {}

    override fun loadAreas(
            context: Context,
            queryArgs: Bundle,
            successCallback: (Boolean) -> Unit,
            errorCallback: (Throwable) -> Unit
    ) {
        // Bundle.getLong yields 0 for a missing key. A missing category key becomes an empty
        // string, which later skips the category request.
        val projectId = queryArgs.getLong("PROJECT_ID")
        val categoryKey = queryArgs.getString("CATEGORY_KEY") ?: ""
        // The context must also be a LifecycleOwner, otherwise the cast throws before subscribing.
        // Work runs on io, is bound to that lifecycle, and callbacks arrive on the main thread.
        Completable.create(InitDataFromNetworkLambda(
                projectId,
                categoryKey,
                this,
                queryArgs,
                errorCallback,
                context,
                successCallback
        ))
                .subscribeOn(Schedulers.io())
                .bindToLifecycle(context as LifecycleOwner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action {
                    override fun run() {
                        // Reports true only when the category step produced a nonzero type, for
                        // example area_type 3 gives true, an empty key gives false.
                        successCallback(areaType != 0)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()
                        errorCallback(throwable)
                    }
                })
    }

    /**
     * Blocking producer for loadAreas; context and successCallback are accepted but not kept, and
     * results leave only through the emitter and impl.
     */
    private class InitDataFromNetworkLambda(
            private val projectId: Long,
            private val categoryKey: String,
            private val impl: SelectAreaServiceImpl,
            private val bundle: Bundle,
            private val errorCallback: (Throwable) -> Unit,
            context: Context,
            successCallback: (Boolean) -> Unit
    ) : CompletableOnSubscribe {

        /**
         * Each step gets its own latch, released by doFinally or directly, so this thread waits
         * for the area download to finish before the category request starts. A failure in the
         * first step does not stop the second; failure keeps whichever error was recorded last.
         */
        override fun subscribe(emitter: CompletableEmitter) {
            var failure: Throwable? = null
            val latch1 = CountDownLatch(1)
            fetchAreasByProject(impl, projectId, latch1) { failure = it }
            latch1.await()

            val latch2 = CountDownLatch(1)
            fetchAreaTypeByIds(impl, categoryKey, latch2, { failure = it }) { areaType -> setAreaType(impl, areaType) }
            latch2.await()
            // Copied into a local val so the captured var can be null-checked and passed on.
            val error = failure
            if (error != null) {
                emitter.onError(error)
            } else {
                emitter.onComplete()
            }
        }
    }

    /**
     * doFinally releases the latch after the terminal event, so saving areas and starting drawing
     * downloads happen before the waiting thread resumes; on error the handler records the failure
     * first.
     */
    private fun fetchAreasFromServer(projectId: Long, latch: CountDownLatch, errorCallback: (Throwable) -> Unit) {
        CommonBizHttpService.getInstance()
                .getAreaList(projectId, Schedulers.io())
                .doFinally(AreaSyncDoneAction(latch))
                .subscribe(object : Consumer<List<Area>> {
                    override fun accept(areas: List<Area>) {
                        areaService.saveAreas(areas)
                        areaService.downloadDrawings(areas)
                    }
                }, AreaSyncErrorHandler(errorCallback))
    }

    /**
     * Counts down once per terminal event, which is what lets the single-count latch in subscribe
     * open.
     */
    private class AreaSyncDoneAction(private val latch: CountDownLatch) : Action {

        override fun run() {
            latch.countDown()
        }
    }

    /**
     * Prints the error and hands it to the callback, which stores it as the failure the emitter
     * reports.
     */
    private class AreaSyncErrorHandler(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            callback(throwable)
        }
    }

    private fun fetchAreaTypeFromServer(
            categoryKey: String,
            latch: CountDownLatch,
            errorCallback: (Throwable) -> Unit,
            areaTypeCallback: (Int) -> Unit
    ) {
        // Without a key no request is made: type 0 is reported and the latch opens at once.
        if (TextUtils.isEmpty(categoryKey)) {
            areaTypeCallback(0)
            latch.countDown()
        } else {
            CommonBizHttpService.getInstance()
                    .getCategoryDetail(categoryKey, Schedulers.io())
                    .doFinally(CategorySyncDoneAction(latch))
                    .subscribe(CategoryDetailConsumer(areaTypeCallback), CategorySyncErrorHandler(errorCallback))
        }
    }

    /**
     * Same role as AreaSyncDoneAction, for the category request.
     */
    private class CategorySyncDoneAction(private val latch: CountDownLatch) : Action {

        override fun run() {
            latch.countDown()
        }
    }

    /**
     * A null detail is treated as no restriction, type 0.
     */
    private class CategoryDetailConsumer(private val callback: (Int) -> Unit) : Consumer<CategoryDetailDTO> {

        override fun accept(categoryDetailDTO: CategoryDetailDTO?) {
            if (categoryDetailDTO != null) {
                callback(categoryDetailDTO.area_type)
            } else {
                callback(0)
            }
        }
    }

    /**
     * Same role as AreaSyncErrorHandler, for the category request.
     */
    private class CategorySyncErrorHandler(private val callback: (Throwable) -> Unit) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            callback(throwable)
        }
    }

    // Keeps histories whose area path contains, or lies inside, the path of one of the given areas.
    private fun filterHistoriesByAreaIds(
            areaIds: String,
            histories: List<CollaborationAreaHistory>
    ): List<CollaborationAreaHistory> {
        val areaRepository = AreaRepository.instance!!
        val longIds = SqlUtils.parseLongIds(areaIds)
        val currentAreas = areaRepository.getAreasByIds(longIds)
        val filteredHistories = ArrayList<CollaborationAreaHistory>()
        // Each history is compared against every selected area in both directions of path-key
        // containment; the else-if adds it at most once. With no matching selected areas, the
        // result is empty.
        for (history in histories) {
            val areaPathKey = AreaRepository.instance!!.getAreaPathKey(history.area_id)
            if (currentAreas.any { areaPathKey.contains(AreaRepository.instance!!.getAreaPathKey(it.id)) }) {
                filteredHistories.add(history)
            } else if (currentAreas.any {
                        AreaRepository.instance!!.getAreaPathKey(it.id).contains(areaPathKey)
                    }) {
                filteredHistories.add(history)
            }
        }
        return filteredHistories
    }

    /**
     * Linear scan of the cached areas for direct children by father_id, then ordering with
     * AreaHierarchyComparator; sorting is skipped for an empty result.
     */
    override fun getChildAreas(fatherNode: Area, queryArgs: Bundle): List<Area> {
        val result = ArrayList<Area>()
        for (area in areas) {
            if (area.father_id == fatherNode.id) {
                result.add(area)
            }
        }
        if (result.isNotEmpty()) {
            Collections.sort(result, AreaHierarchyComparator())
        }
        return result
    }

    /**
     * Tree keyed by area id with father_id as parent key; keyToString gives an empty string when
     * the repository or the area is missing.
     */
    private class AreaTreeNodeAdapter : CheckTree<Area, Long>() {

        override fun getParentKey(entity: Area): Long? = entity.father_id

        override fun getKey(entity: Area): Long? = entity.id

        override fun keyToString(key: Long?): String = AreaRepository.instance
                ?.getAreaById(key)
                ?.name ?: ""
    }

    /**
     * Replaces the cache used by getChildAreas, then roots the tree at the repository's root areas
     * of that same list.
     */
    override fun getAreaWithId(queryArgs: Bundle): CheckTree<Area, Long> {
        areas = getSelectedAreas(queryArgs)
        val root = AreaRepository.instance!!.getRootAreas(areas)
        return AreaTreeNodeAdapter().apply { setRoots(root) }
    }

    /**
     * AREA_IDS may be absent and is passed through as null; the type list is empty when areaType
     * is 0.
     */
    override fun getSelectedAreas(queryArgs: Bundle): List<Area> {
        val projectId = queryArgs.getLong("PROJECT_ID")
        val areaIds = queryArgs.getString("AREA_IDS")
        return AreaRepository.instance!!.searchAreas(
                projectId,
                areaIds,
                if (areaType == 0) emptyList() else listOf(areaType)
        )
    }

    override fun getAreaList(queryArgs: Bundle): List<Area> {
        val jobClsId = queryArgs.getLong("job_cls_id")
        val groupId = queryArgs.getLong("GROUP_ID")
        val projectId = queryArgs.getLong("PROJECT_ID")
        val areaIds = queryArgs.getString("AREA_IDS")
        // Filters run in order: type, then selected ids, then the cap, so the three kept entries
        // are already filtered.
        var availableHistories = historyService.listAreaHistory(jobClsId, groupId, projectId)
        if (areaType != 0) {
            // Histories whose area cannot be found have a null type and are dropped while a type
            // is set.
            availableHistories = availableHistories.filter { AreaRepository.instance?.getAreaById(it.area_id)?.type == areaType }.toList()
        }
        if (!TextUtils.isEmpty(areaIds)) {
            availableHistories = filterHistoriesByAreaIds(areaIds!!, availableHistories)
        }
        // At most three history areas are offered.
        if (availableHistories.size > 3) {
            // Keeps the first three in the order listAreaHistory returned, e.g. five histories
            // give entries 0 to 2.
            availableHistories = availableHistories.subList(0, 3)
        }
        // Histories whose area no longer resolves are skipped, so fewer than three areas can be
        // returned.
        val areas = ArrayList<Area>()
        availableHistories.forEach {
            AreaRepository.instance
                    ?.getAreaById(it.area_id)
                    ?.let { area ->
                        areas.add(area)
                    }
        }
        return areas
    }

    /**
     * With a type restriction nothing is selectable; otherwise only areas that have child areas.
     */
    override fun isAreaSelectable(node: Area, queryArgs: Bundle): Boolean =
            if (areaType == 0) {
                !ListUtils.isEmpty(AreaRepository.instance!!.getChildAreas(node.id))
            } else {
                false
            }

    /**
     * Uses the same three bundle keys as getAreaList, so the saved area shows up in later history
     * lists.
     */
    override fun setSelectedAreaId(queryArgs: Bundle, areaId: Long) {
        val jobClsId = queryArgs.getLong("job_cls_id")
        val groupId = queryArgs.getLong("GROUP_ID")
        val projectId = queryArgs.getLong("PROJECT_ID")
        historyService.saveOrUpdateAreaHistory(jobClsId, groupId, projectId, areaId)
    }

    override fun getAreaPath(area: Area, queryArgs: Bundle): String = ""

    override fun getAreaTitle(queryArgs: Bundle): String = ""

    /**
     * Helpers that call instance members on an explicitly passed impl, used by
     * InitDataFromNetworkLambda.
     */
    companion object {

        private fun fetchAreasByProject(impl: SelectAreaServiceImpl, projectId: Long, latch: CountDownLatch, errorCallback: (Throwable) -> Unit) {
            impl.fetchAreasFromServer(projectId, latch, errorCallback)
        }

        private fun fetchAreaTypeByIds(impl: SelectAreaServiceImpl, categoryKey: String, latch: CountDownLatch, errorCallback: (Throwable) -> Unit, areaTypeCallback: (Int) -> Unit) {
            impl.fetchAreaTypeFromServer(categoryKey, latch, errorCallback, areaTypeCallback)
        }

        /**
         * Called from the io thread during loadAreas; the value is read by later calls on this
         * instance.
         */
        private fun setAreaType(impl: SelectAreaServiceImpl, type: Int) {
            impl.areaType = type
        }
    }
}
