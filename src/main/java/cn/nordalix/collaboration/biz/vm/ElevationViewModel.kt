/*
 * Loads elevation grids (issues laid out by floor or house against category, or by floor against
 * building) from the collaboration sync API and converts each response into a two-dimensional
 * array of ElevationFormData cells, posted with the response's elevation status. Two loaders chain
 * work on an io thread with CountDownLatch: syncIssueGroup first sets rootCategoryIds and areaIds,
 * then either categories and check items or the area list are fetched, stored, and read back
 * locally into categoryData or areaListLiveData. Each network loader calls clearRequests before
 * starting, which disposes earlier subscriptions held in disposables. isLoading goes true at the
 * start and false when a grid is posted or a request fails.
 */
package cn.nordalix.collaboration.biz.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.base.constant.BaseConstant
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.entity.dto.CategoryAndCheckItemDTO
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.service.base.CheckItemService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.common.HttpPortService
import cn.nordalix.bizcore.sort.AreaComparator
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.attachment.AreaRepository
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.entity.elevation.ElevationEmptyIssue
import cn.nordalix.collaboration.entity.elevation.ElevationFloor
import cn.nordalix.collaboration.entity.elevation.ElevationFormData
import cn.nordalix.collaboration.entity.elevation.ElevationHouse
import cn.nordalix.collaboration.entity.elevation.ElevationIndex
import cn.nordalix.collaboration.entity.elevation.ElevationStatus
import cn.nordalix.collaboration.entity.response.IssueElevationResponse
import cn.nordalix.collaboration.entity.response.IssueGroupListWithPermissionResponse
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.CountDownLatch

/**
 * Services are looked up through ARouter once, when the view model is constructed, and shared by
 * all loaders below.
 */
class ElevationViewModel : ViewModel() {

    private val httpPortService = ARouter.getInstance().navigation(HttpPortService::class.java)
    private val categoryBaseService =
        ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val checkItemService = ARouter.getInstance().navigation(CheckItemService::class.java)
    private val areaBaseService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val issueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)

    /**
     * Posted true at the start of each network load; posted false when a grid is built or a
     * request or chain fails.
     */
    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Holds the category list to show and the index to select in it; the index falls back to 0
     * whenever the wanted category is not in the list.
     */
    private val categoryData = MutableLiveData<Pair<List<Category>, Int>>()
    private val areaListLiveData = MutableLiveData<List<Area>>()
    /**
     * Row 0 holds the header cells and column 0 the row labels; loadElevationFormData and
     * loadElevationWithCategory post null here on a request error, so observers must accept null.
     */
    private val formDataLiveData =
        MutableLiveData<Pair<Array<Array<ElevationFormData?>>, List<ElevationStatus>>>()
    private val indexListLiveData = MutableLiveData<List<ElevationIndex>>()
    /**
     * Each loader posts here, instead of starting a request, when NetworkUtil reports no network.
     */
    private val networkUnavailable = MutableLiveData<Boolean>()
    /**
     * Posted (true) only when a floor or house grid has no data rows; grids with rows do not post
     * here.
     */
    private val loadFinished = MutableLiveData<Boolean>()


    /**
     * Replaced by syncIssueGroup or setRootCategoryIds; read when building the category request
     * and when choosing which categories loadCategories shows.
     */
    private var rootCategoryIds = listOf<Long>()
    /**
     * Only read by loadAreaList for the special issue group, where syncIssueGroup fills it from
     * the response's areas.
     */
    private var areaIds = listOf<Long>()

    /**
     * Both flags start true and are reset to true by clearRequests; this class never sets them
     * false itself, only through the setters.
     */
    private var pendingAreaLoad = true
    private var pendingCategoryLoad = true

    fun getCategoryData(): MutableLiveData<Pair<List<Category>, Int>> = categoryData
    fun getIndexListLiveData(): MutableLiveData<List<ElevationIndex>> = indexListLiveData
    fun getLoadFinished(): MutableLiveData<Boolean> = loadFinished
    fun getFormDataLiveData(): MutableLiveData<Pair<Array<Array<ElevationFormData?>>, List<ElevationStatus>>> =
        formDataLiveData

    fun getNetworkUnavailable(): MutableLiveData<Boolean> = networkUnavailable

    fun getRootCategoryIds(): List<Long> = rootCategoryIds

    fun isPendingCategoryLoad(): Boolean = pendingCategoryLoad

    fun isPendingAreaLoad(): Boolean = pendingAreaLoad
    fun getAreaListLiveData(): MutableLiveData<List<Area>> = areaListLiveData
    /**
     * Every single request's Disposable is added here, so clearRequests and onCleared can cancel
     * all of them at once.
     */
    private val disposables = CompositeDisposable()
    fun getIsLoading(): MutableLiveData<Boolean> = isLoading


    fun setPendingAreaLoad(value: Boolean) {
        pendingAreaLoad = value
    }

    fun setRootCategoryIds(value: List<Long>) {
        rootCategoryIds = value
    }

    fun setAreaIds(value: List<Long>) {
        areaIds = value
    }

    fun setPendingCategoryLoad(value: Boolean) {
        pendingCategoryLoad = value
    }

    /**
     * Sorts floors by idx, highest first, so the top floor becomes the first data row; for idx 1,
     * 3, 2 the order is 3, 2, 1. Any element that is not an ElevationFloor throws
     * ClassCastException on the cast.
     */
    private class FloorIdxDescSortComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int =
            compareValues((p1 as ElevationFloor).idx, (p0 as ElevationFloor).idx)
    }

    /**
     * Same descending idx order as FloorIdxDescSortComparator; buildFloorFormData uses this one.
     */
    private class FloorIdxDescBuildingComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int =
            compareValues((p1 as ElevationFloor).idx, (p0 as ElevationFloor).idx)
    }

    /**
     * Same descending idx order again; buildElevationTable uses it on the response's top-level
     * floors list.
     */
    private class FloorIdxDescComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int =
            compareValues((p1 as ElevationFloor).idx, (p0 as ElevationFloor).idx)
    }

    /**
     * Completion of the loadAreaAndIssueGroupData chain needs no action: its results were already
     * posted inside the chain, and only errors reset isLoading.
     */
    private object NoOpCompletionActionA : Action {
        override fun run() {}
    }

    /**
     * Completion handler for the loadAreaAndCategoryData chain; categoryData has already been
     * posted by then.
     */
    private object NoOpCompletionActionB : Action {
        override fun run() {}
    }

    /**
     * Builds a grid of (floors + 1) rows by (categories + 2) columns: a floor label column, one
     * column per category and a trailing blank column. With 3 categories and 4 floors the grid is
     * 5 by 5.
     */
    private fun buildFloorFormData(
        response: IssueElevationResponse,
        categoryList: List<Category>,
        buildingId: Long
    ) {
        val buildings = response.buildings
        // Only the first building is used; its floors list is sorted in place, changing the
        // response object. No building or no floors gives an empty list.
        val floors = buildings.getOrNull(0)?.floors?.also {
            if (it.size > 1) {
                it.sortWith(FloorIdxDescBuildingComparator())
            }
        } ?: mutableListOf<ElevationFloor>()
        val issues = response.issues
        val columnCount = categoryList.size + 2
        val rowCount = floors.size + 1
        val formData = Array(rowCount) { arrayOfNulls<ElevationFormData?>(columnCount) }
        // With no floors only the header row exists and is returned unfilled (all nulls), and
        // loadFinished is posted in addition to the grid.
        if (floors.isEmpty()) {
            formDataLiveData.postValue(Pair(formData, response.elevation_status))
            isLoading.postValue(false)
            loadFinished.postValue(true)
            return
        }
        for (m in 0 until rowCount) {
            // Header row: cell 0 is blank, cells 1..k carry category names, and the last column's
            // header is left null.
            if (m == 0) {
                // 填充第一行的空数据块
                formData[0][0] = ElevationFormData()
                for (n in 0 until columnCount - 2)
                    formData[0][n + 1] = ElevationFormData(categoryList[n].name)
                continue
            }
            for (n in 0 until columnCount) {
                when {
                    // 构造楼层数据块（第一列）
                    n == 0 -> {
                        formData[m][n] = ElevationFormData(floors[m - 1].real_name)
                    }
                    // 构造问题数据块（第一列与最后一列的中间部分）
                    n != columnCount - 1 -> {
                        val floorIdx = floors[m - 1].idx
                        val floorId = floors[m - 1].id
                        // Column n maps to category n - 1 because column 0 is the floor label.
                        val categoryKey = categoryList[n - 1].key
                        val categoryPath = categoryList[n - 1].path

                        // Only the first issue on this floor whose category_key is a substring of
                        // the column's key is used; any further matches are ignored.
                        val matched = issues.firstOrNull {
                            categoryKey.contains(it.category_key) && it.idx == floorIdx
                        }
                        matched?.let {
                            formData[m][n] = ElevationFormData(it)
                        } ?: run {
                            // The path key is the category path followed by its key and a slash,
                            // e.g. path "p/" and key "k" give "p/k/".
                            val categoryPathKey = "$categoryPath$categoryKey/"
                            // A placeholder keeps the category, building and floor ids on an empty
                            // cell; -1 sits where buildHouseFormData passes the house id.
                            val pseudoIssue = ElevationEmptyIssue(
                                categoryKey,
                                categoryPathKey,
                                buildingId,
                                floorId,
                                -1
                            )
                            formData[m][n] = ElevationFormData(pseudoIssue)
                        }
                    }
                    // Trailing column is always a blank cell.
                    n == columnCount - 1 -> {
                        formData[m][n] = ElevationFormData()
                    }
                }
            }
        }

        // Unlike the empty case, loadFinished is not posted on this path.
        formDataLiveData.postValue(Pair(formData, response.elevation_status))

        isLoading.postValue(false)
    }

    /**
     * Fetches categories and check items, saves them, and then, in doFinally, reads categories
     * back locally and releases the latch. doFinally runs after success, after failure and on
     * dispose, so the waiting chain is never left blocked.
     */
    private fun loadCategoryAndCheckItems(
        configId: Long,
        categoryKeyFromIssue: String,
        latch: CountDownLatch
    ) {
        // Ids are comma-joined, e.g. [3, 7] gives "3,7"; an empty list gives an empty string.
        val rootCategoryIdsStr = TextUtils.join(",", rootCategoryIds)
        // The update marker is keyed by the config id joined to the root ids with an underscore,
        // e.g. "12_3,7", and passed along as the request's group argument.
        val group =
            httpPortService.getUpdatedSecond(
                "C25",
                configId.toString() + "_" + rootCategoryIdsStr,
                60.toString()
            )

        CommonBizHttpService.getInstance().getCategoryAndCheckItem(
            configId,
            60,
            group,
            rootCategoryIdsStr ?: "",
            Schedulers.io()
        )
            .doFinally(Action {
                // Runs even if the request failed, so categoryData is still posted from whatever
                // is already stored.
                loadCategories(categoryKeyFromIssue)
                latch.countDown()
            })
            .subscribe(object : SingleObserver<CategoryAndCheckItemDTO> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(categoryAndCheckItemDTO: CategoryAndCheckItemDTO) {
                    // onSuccess runs before doFinally, so loadCategories reads the freshly saved
                    // categories.
                    categoryBaseService.saveOrDeleteCategories(categoryAndCheckItemDTO.categories)
                    checkItemService.saveOrDelete(categoryAndCheckItemDTO.checkItems)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Updates rootCategoryIds (and areaIds for the special group) from the permission response.
     * The latch is counted down on success, on error and on dispose; extra countDown calls do
     * nothing once the count reaches zero.
     */
    private fun syncIssueGroup(
        configId: Long,
        issueGroupId: Long,
        areaId: Long,
        latch: CountDownLatch
    ) {
        // Callbacks are moved to the main thread, while the caller blocks on the latch in an io
        // thread, so waiting does not stop these callbacks from running.
        CollaborationSyncApi.getInstance()
            .getIssueGroupListWithPermission(configId, areaId, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose(Action { latch.countDown() })
            .subscribe(object : SingleObserver<IssueGroupListWithPermissionResponse> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(response: IssueGroupListWithPermissionResponse) {
                    // The special issue group takes all root categories and areas from the
                    // response.
                    if (issueGroupId == BaseConstant.SPECIAL_ISSUE_GROUP_ID) {
                        rootCategoryIds = response.root_category_ids ?: listOf()
                        areaIds = response.areas?.map { area -> area.id } ?: listOf()
                    } else {
                        //普通问题组需要单独判断月一级问题分类
                        var rootCategoryId = response.issue_grp_list
                            ?.firstOrNull { issueGroup ->
                                issueGroup.id == issueGroupId
                            }?.root_category_id

                        // When no group in the list has this id, the previous rootCategoryIds are
                        // kept.
                        rootCategoryId?.let {
                            rootCategoryIds = listOf(it)
                        }
                    }
                    latch.countDown()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    latch.countDown()
                }
            })
    }

    /**
     * Cancels every request still held; disposing triggers their doFinally or doOnDispose, so a
     * chain waiting on a latch is released rather than hung.
     */
    fun clearRequests() {
        disposables.clear()
        pendingCategoryLoad = true
        pendingAreaLoad = true
    }

    /**
     * Disposes all requests when the view model is destroyed, so no callback posts into a dead
     * screen.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * areaWithHouse chooses the house-row grid over the floor-row grid. The index list is set
     * before the grid is built.
     */
    fun loadElevationFormData(
        context: Context,
        groupId: Long,
        projectId: Long,
        jobClsId: Long,
        issueGrpId: Long? = null,
        path: String,
        areaId: Long,
        categoryList: List<Category>,
        timeStart: Long,
        timeEnd: Long,
        showKey: String,
        areaWithHouse: Boolean
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            isLoading.postValue(true)
            clearRequests()
            // The time range string is empty when either bound is 0; see buildIdRangeParam.
            CollaborationSyncApi.getInstance()
                .getElevationByBuilding(
                    groupId, jobClsId, projectId, issueGrpId, path,
                    areaId, buildIdRangeParam(timeStart, timeEnd),
                    showKey, areaWithHouse, Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<IssueElevationResponse> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(issueElevationResponse: IssueElevationResponse) {
                        indexListLiveData.postValue(issueElevationResponse.index)
                        if (areaWithHouse) {
                            buildHouseFormData(
                                issueElevationResponse,
                                categoryList,
                                areaId
                            )
                        } else {
                            buildFloorFormData(
                                issueElevationResponse,
                                categoryList,
                                areaId
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Observers receive null in place of a grid when the request fails.
                        formDataLiveData.postValue(null)

                        isLoading.postValue(false)
                    }
                })
        } else {
            networkUnavailable.postValue(false)
        }

    }

    /**
     * Builds one row per house instead of per floor: floors of the first building are sorted top
     * first and their houses appended in that order, each house tagged with its floor id, a
     * top-line flag and, on one house, the floor label. Columns match buildFloorFormData.
     */
    private fun buildHouseFormData(
        response: IssueElevationResponse,
        categoryList: List<Category>,
        buildingId: Long
    ) {
        val buildings = response.buildings
        val floors = buildings.getOrNull(0)?.floors?.also {
            if (it.size > 1) {
                it.sortWith(FloorIdxDescSortComparator())
            }
        } ?: mutableListOf<ElevationFloor>()
        val houses = arrayListOf<ElevationHouse>()
        floors.forEach { floor ->
            if (!ListUtils.isEmpty(floor.houses)) {
                floor.houses?.let {
                    // Index of the house that shows the floor name, near the vertical middle: 4
                    // houses give 1, 5 give 2, 1 gives 0.
                    val middle = it.size / 2 + it.size % 2 - 1
                    it.forEachIndexed { houseIndex, house ->
                        house.floor_id = floor.id
                        // The first house of each floor draws the line separating it from the
                        // floor above.
                        house.show_top_line = houseIndex == 0
                        house.floor_real_name = if (houseIndex == middle) floor.real_name else ""
                    }
                    // The tagged house objects are those in the response, so the tags persist on
                    // it.
                    houses.addAll(it)
                }
            }
        }
        val issues = response.issues
        val columnCount = categoryList.size + 2
        val rowCount = houses.size + 1
        val formData = Array(rowCount) { arrayOfNulls<ElevationFormData?>(columnCount) }
        // With no houses only the unfilled header row is posted, together with loadFinished.
        if (houses.isEmpty()) {
            formDataLiveData.postValue(Pair(formData, response.elevation_status))
            isLoading.postValue(false)
            loadFinished.postValue(true)
            return
        }
        for (m in 0 until rowCount) {
            if (m == 0) {
                // 填充第一行的空数据块
                formData[0][0] = ElevationFormData()
                for (n in 0 until columnCount - 2)
                    formData[0][n + 1] = ElevationFormData(categoryList[n].name)
                continue
            }
            for (n in 0 until columnCount) {
                when {
                    // 构造房间信息（第一列）
                    n == 0 -> {
                        formData[m][n] = ElevationFormData(houses[m - 1])
                    }
                    // 构造问题数据块（第一列与最后一列的中间部分）
                    n != columnCount - 1 -> {
                        // 根据房间所属楼层id找到对应楼层
                        val floorId = floors.firstOrNull { it.id == houses[m - 1].floor_id }?.id ?: -1
                        val houseId = houses[m - 1].id
                        val categoryKey = categoryList[n - 1].key
                        val categoryPath = categoryList[n - 1].path

                        // Issues are matched to a row by house id, not by floor idx as in
                        // buildFloorFormData.
                        val matched = issues.firstOrNull {
                            categoryKey.contains(it.category_key) && it.house_id == houseId
                        }
                        matched?.let {
                            formData[m][n] = ElevationFormData(it)
                        } ?: run {
                            val categoryPathKey = "$categoryPath$categoryKey/"
                            val pseudoIssue = ElevationEmptyIssue(
                                categoryKey,
                                categoryPathKey,
                                buildingId,
                                floorId,
                                houseId
                            )
                            formData[m][n] = ElevationFormData(pseudoIssue)
                        }
                    }
                    n == columnCount - 1 -> {
                        formData[m][n] = ElevationFormData()
                    }
                }
            }
        }

        formDataLiveData.postValue(Pair(formData, response.elevation_status))

        isLoading.postValue(false)
    }

    /**
     * Chooses the category list and selected position. If the issue's category is found locally
     * and has a father, the father's sorted children are shown with that category selected.
     * Otherwise one root id shows that root's children and several root ids show the roots
     * themselves, e.g. [5] lists the children of 5, [5, 6] lists 5 and 6.
     */
    private fun loadCategories(categoryKey: String) {
        var categoryFromIssue: Category? = null
        if (!TextUtils.isEmpty(categoryKey)) {
            categoryFromIssue = CategoryManager.getInstance().loadCategory(categoryKey)
            categoryFromIssue?.father?.run {
                val categoryList = sortedChildren
                val selectedPos = categoryList.indexOf(categoryFromIssue)
                categoryData.postValue(Pair(categoryList, if (selectedPos == -1) 0 else selectedPos))
                // This return leaves loadCategories, since run is inline.
                return
            }
        }

        if (rootCategoryIds.isNotEmpty()) {
            var categories = CategoryManager.getInstance().loadAllByIds(rootCategoryIds)
            // Root ids unknown locally give an empty list.
            if (categories.isNullOrEmpty()) {
                categoryData.postValue(Pair(listOf(), 0))
                return
            }
            if (rootCategoryIds.size == 1) {
                // With a single root id the first loaded category is taken as that root.
                var rootCategory = categories[0]
                categories = rootCategory.sortedChildren
            }

            categoryFromIssue?.let { currentCategory ->
                val selectedPos = categories.indexOf(currentCategory)
                categoryData.postValue(Pair(categories, if (selectedPos == -1) 0 else selectedPos))
            } ?: run {
                //此处选中第一项
                categoryData.postValue(Pair(categories, 0))
            }
        } else {
            categoryData.postValue(Pair(listOf(), 0))
        }
    }

    /**
     * Returns "start,end" with both times formatted by DateUtil, or an empty string when either
     * time is 0.
     */
    private fun buildIdRangeParam(startTime: Long, endTime: Long): String {
        return if (startTime == 0L || endTime == 0L) ""
        else DateUtil.formatDateTimeSeconds(startTime) + "," +
                DateUtil.formatDateTimeSeconds(endTime)
    }

    /**
     * Fetches areas under areaId, saves them and starts drawing downloads, then, in doFinally,
     * builds the area list from local data and releases the latch, whether the request succeeded,
     * failed or was disposed.
     */
    private fun loadAreas(areaId: Long, configId: Long, latch: CountDownLatch) {
        CommonBizHttpService.getInstance().getAreaList(areaId, Schedulers.io())
            .doFinally(Action {
                loadAreaList(areaId, configId)
                latch.countDown()
            })
            .subscribe(object : SingleObserver<List<Area>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(areas: List<Area>) {
                    areaBaseService.saveAreas(areas)
                    areaBaseService.downloadDrawings(areas)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * Only areas of the listed types under areaId are considered, and none posts an empty list.
     * The special group shows the top areas of the synced areaIds, or every local area sorted when
     * it has none; other groups show the top areas of the stored group's area_id list, or every
     * local area sorted when that string is empty.
     */
    private fun loadAreaList(areaId: Long, configId: Long) {
        // 按区域类型获取该区域下的区域
        val areaList = AreaRepository.instance
            ?.getAreasByTypes(areaId, listOf(1, 2, 7))
        if (ListUtils.isEmpty(areaList)) {
            areaListLiveData.postValue(listOf())
            return
        }
        if (configId == BaseConstant.SPECIAL_ISSUE_GROUP_ID) {
            if (!ListUtils.isEmpty(areaIds)) {
                areaListLiveData.postValue(collectTopAreas(areaIds))
            } else {
                // Sorts the repository's returned list in place before posting it.
                Collections.sort(areaList!!, AreaComparator())
                areaListLiveData.postValue(areaList)
            }
            return
        }

        val issueGroup = issueGroupService.getIssueGroup(configId)
        val groupAreaId = issueGroup?.area_id
        if (!TextUtils.isEmpty(groupAreaId)) {
            // The group's area_id string is turned into ids by SqlUtils.parseLongIds.
            val areaIdList = SqlUtils.parseLongIds(groupAreaId)
            areaListLiveData.postValue(collectTopAreas(areaIdList))
        } else {
            Collections.sort(areaList!!, AreaComparator())
            areaListLiveData.postValue(areaList)
        }

    }

    /**
     * Replaces each area by its root area, the first id of its path, or keeps it when the path is
     * empty, then sorts with AreaComparator. Areas 11 and 12 under root 1 both yield area 1; the
     * HashSet keeps one entry as far as Area's equality allows. Ids not found locally are skipped,
     * and so are areas whose root is not found.
     */
    private fun collectTopAreas(areaIds: List<Long>): MutableList<Area> {
        // 取出这些区域的顶层区域用于展示
        val areas = HashSet<Area>()
        areaIds.forEach {
            val area = AreaRepository.instance!!.getAreaById(it)
            if (area != null) {
                val rootId = area.pathIdsList.firstOrNull()
                if (rootId != null) {
                    AreaRepository.instance!!.getAreaById(rootId)?.let { rootArea -> areas.add(rootArea) }
                } else {
                    areas.add(area)
                }
            }
        }
        return areas.toMutableList().also { it.sortWith(AreaComparator()) }
    }

    /**
     * Runs syncIssueGroup and then loadCategoryAndCheckItems in strict order on an io thread, so
     * the category request uses the root ids just synced. The result reaches observers through
     * categoryData; only a failure of the chain resets isLoading here.
     */
    fun loadAreaAndCategoryData(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        buildingId: Long,
        configId: Long,
        issueGroupId: Long,
        areaId: Long,
        lastCategoryKey: String
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            isLoading.postValue(true)
            clearRequests()
            val requestSyncIssueGroup = Completable.create { emitter ->
                val latch = CountDownLatch(1)
                syncIssueGroup(configId, issueGroupId, areaId, latch)
                latch.await()
                val latch2 = CountDownLatch(1)
                // buildingId is passed as the config id of the category request and its update
                // marker.
                loadCategoryAndCheckItems(buildingId, lastCategoryKey, latch2)
                latch2.await()
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The chain is bound to the lifecycle owner and is not added to disposables;
            // clearRequests disposes only the inner requests, which releases the latches.
            requestSyncIssueGroup.bindToLifecycle(lifecycleOwner).subscribe(NoOpCompletionActionB,
                Consumer<Throwable> { throwable ->
                    throwable?.printStackTrace()
                    isLoading.postValue(false)
                })
        } else {
            networkUnavailable.postValue(false)
        }
    }

    /**
     * Same two-step chain as loadAreaAndCategoryData, but the second step loads areas.
     * issueGroupId is passed on as loadAreas' config id, which loadAreaList compares with the
     * special group id.
     */
    fun loadAreaAndIssueGroupData(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        configId: Long,
        issueGroupId: Long,
        areaId: Long
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            isLoading.postValue(true)
            clearRequests()
            val requestSyncIssueGroup = Completable.create { emitter ->
                val latch = CountDownLatch(1)
                syncIssueGroup(configId, issueGroupId, areaId, latch)
                latch.await()
                val latch2 = CountDownLatch(1)
                loadAreas(areaId, issueGroupId, latch2)
                latch2.await()
                emitter.onComplete()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            requestSyncIssueGroup.bindToLifecycle(lifecycleOwner).subscribe(NoOpCompletionActionA,
                Consumer<Throwable> { throwable ->
                    throwable?.printStackTrace()
                    isLoading.postValue(false)
                })
        } else {
            networkUnavailable.postValue(false)
        }
    }

    /**
     * Requests an elevation for one category across buildings; categoryPath goes to the server,
     * while categoryKey and categoryPathAndKey label and match the cells in buildElevationTable.
     */
    fun loadElevationWithCategory(
        context: Context,
        configId: Long,
        issueGroupId: Long,
        areaId: Long,
        twoLevelCategoryId: Long? = null,
        categoryKey: String,
        categoryPath: String,
        categoryPathAndKey: String,
        groupStartTime: Long,
        groupEndTime: Long,
        indexKey: String
    ) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            isLoading.postValue(true)
            clearRequests()
            CollaborationSyncApi.getInstance()
                .getElevationByCategory(
                    configId, areaId, issueGroupId, twoLevelCategoryId, categoryPath,
                    buildIdRangeParam(groupStartTime, groupEndTime), indexKey, Schedulers.io()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<IssueElevationResponse> {
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }

                    override fun onSuccess(response: IssueElevationResponse) {
                        indexListLiveData.postValue(response.index)
                        buildElevationTable(response, categoryKey, categoryPathAndKey)

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        formDataLiveData.postValue(null)
                        isLoading.postValue(false)
                    }
                })
        } else {
            networkUnavailable.postValue(false)
        }

    }

    /**
     * Builds a grid of floors against buildings: row 0 holds building names, column 0 floor names,
     * and each other cell the issue or placeholder for that building and floor idx. Floors come
     * from the response's top-level list, sorted top first; unlike the other builders there is no
     * trailing blank column and loadFinished is never posted.
     */
    private fun buildElevationTable(
        response: IssueElevationResponse,
        categoryKeyFromIssue: String,
        categoryPathFromIssue: String
    ) {
        val buildings = response.buildings
        val floors = response.floors
        if (floors.size > 1) {
            floors.sortWith(FloorIdxDescComparator())
        }
        val issues = response.issues
        val columnCount = buildings.size + 1
        val rowCount = floors.size + 1
        val formData = Array(rowCount) { arrayOfNulls<ElevationFormData?>(columnCount) }
        for (m in 0 until rowCount) {
            if (m == 0) {
                // With no buildings the loop does not run and the whole header row stays null.
                for (n in 0 until columnCount - 1) {
                    formData[0][0] = ElevationFormData()
                    formData[0][n + 1] = ElevationFormData(response.buildings[n].name)
                }
                continue
            }
            for (n in 0 until columnCount) {
                when {
                    // Row labels use the floor's name, while issue cells below get real_name from
                    // the building's own floors.
                    n == 0 -> formData[m][0] = ElevationFormData(floors[m - 1].name)
                    n != 0 -> {
                        val floorIdx = floors[m - 1].idx
                        val building = buildings[n - 1]
                        val buildingId = building.id
                        val floorList = building.floors ?: mutableListOf<ElevationFloor>()
                        issues.firstOrNull {
                            // Category paths must be equal here, unlike the substring key match
                            // used by the other builders.
                            it.building_id == buildingId &&
                                    it.idx == floorIdx &&
                                    it.category_path == categoryPathFromIssue
                        }?.let {
                            val realName = floorList.firstOrNull { floor ->
                                floor.idx == floorIdx
                            }?.real_name
                            it.floor_name = realName
                            // A floor counts as top when its idx is found last in the building's
                            // own floors list, in that list's order; floors with idx [1, 2, 3] and
                            // floorIdx 3 give index 2 == size - 1, so true.
                            val isTopFloor = floorList.indexOfFirst { floor ->
                                floor.idx == floorIdx
                            } == floorList.size - 1
                            it.isTopFloor = isTopFloor
                            formData[m][n] = ElevationFormData(it)
                        } ?: run {
                            val uFloor = floorList.firstOrNull { floor ->
                                floor.idx == floorIdx
                            }
                            // A building with no floor at this idx gets a blank cell instead of a
                            // placeholder, e.g. where one building is shorter than another.
                            uFloor?.run {
                                val realFloorName = real_name
                                // -1 sits in the house id position, and the building's real floor
                                // name is passed as well.
                                val pseudoIssue = ElevationEmptyIssue(
                                    categoryKeyFromIssue,
                                    categoryPathFromIssue,
                                    buildingId,
                                    id,
                                    -1,
                                    realFloorName
                                )
                                val isTopFloor = floorList.indexOfFirst { floor ->
                                    floor.idx == floorIdx
                                } == floorList.size - 1
                                pseudoIssue.isTopFloor = isTopFloor
                                formData[m][n] = ElevationFormData(pseudoIssue)
                            } ?: kotlin.run {
                                formData[m][n] = ElevationFormData()
                            }
                        }
                    }
                }
            }
        }

        // Posting the grid ends the load: isLoading goes false.
        formDataLiveData.postValue(Pair(formData, response.elevation_status))
        isLoading.postValue(false)
    }
}
