/*
 * Presents figure progress summaries by loading visible areas and column titles from local data,
 * and by fetching summary tables over the network when a connection is available. Network calls
 * run on the io scheduler, return on the main thread and are cut off at the owner's ON_DESTROY.
 * Each response is reshaped into a two-dimensional ProgressFormData grid whose first row and first
 * column hold headings. refreshSettings derives titles by walking the category tree from the
 * project's root category. loadLastCheckItem builds a floors-by-buildings grid and saveSetting
 * builds a floors-by-check-items grid. Every view call is null-safe, so once onEvent clears the
 * view, late results change nothing.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import common.base.constant.BizConstant
import common.base.util.log.Logger
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureProjectSetting
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.building.biz.service.figureprogress.FigureProjectSettingService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.building.data.area.AreaManager
import cn.nordalix.building.data.area.CategoryManager
import cn.nordalix.building.data.area.CheckItemManager
import cn.nordalix.building.domain.biz.progresssummary.ProgressFloor
import cn.nordalix.building.domain.biz.progresssummary.ProgressFormData
import cn.nordalix.building.domain.biz.progresssummary.ProgressRecord
import cn.nordalix.building.domain.response.figureprogress.ProgressSummaryResponse
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * view is nullable and mutable so onEvent can detach it while requests are still pending.
 */
class FigureProgressPresenter(private val context: Context,
                              private var view: FigureProgressSummaryView?)
    : FigureProgressSettingPresenter {

    /**
     * Services are looked up through ARouter once, when the presenter is constructed.
     */
    private val figureProjectSettingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FigureProjectSettingService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    /**
     * Read again on every access, and throws if there is no current team.
     */
    private val groupId: Long
        get() = teamService.currentTeam!!.id

    /**
     * Throws when the project is unknown. Callers evaluate this while building the request, so
     * that exception reaches the caller rather than the subscriber's error handler.
     */
    private fun getProjectTeamId(projectId: Long): Long {
        val project = projectService.getProjectById(projectId)
        return project!!.team_id
    }

    override fun loadSettings(owner: LifecycleOwner, projectId: Long) {

        // 查询项目下指定类型的区域
        val allFloors = AreaManager.getInstance().queryAreasByProjectAndTypes(projectId, listOf(1, 2, 7))
        //过滤数据，剔除不显示的部位
        val areaList = ArrayList<Area>()
        for (baseAreaDO in allFloors) {
            // With no setting or no ban_area_ids the exclusion list is empty, and every queried
            // area is kept.
            val exclusiveIds = figureProjectSettingService.getProjectSetting(projectId)?.ban_area_ids ?: mutableListOf<Long>()

            if (!exclusiveIds.contains(baseAreaDO.id)) {
                areaList.add(baseAreaDO)
            }
        }
        // Runs synchronously on the caller's thread, unlike the other loaders, and shows no
        // loading state.
        view?.showAreas(areaList)

    }

    @SuppressLint("CheckResult")
    override fun refreshSettings(owner: LifecycleOwner, projectId: Long) {

        view?.showLoading()

        // Title building reads local storage, so it runs on io and is delivered on the main
        // thread. The pair holds (keys, names).
        Observable
            .create<Pair<List<String>, List<String>>> { emitter ->

                // 配置标题
                val titles = buildCategoryPair(projectId)

                emitter.onNext(titles)
                emitter.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(owner)
            .subscribe(
                { pair -> view?.showTitles(pair); view?.hideLoading() },
                { throwable ->
                    view?.showTitles(Pair(ArrayList(), ArrayList()))
                    // On failure the view still gets two empty lists so the header clears, and
                    // loading is hidden on both paths.
                    view?.hideLoading()
                    throwable.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    override fun loadLastCheckItem(owner: LifecycleOwner, projectId: Long, checkItemKey: String) {
        // Without a network nothing is requested and the view shows its empty state, with no
        // loading indicator.
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()

            // Requests the summary by stage for checkItemKey. groupId and the project's team id
            // are resolved here on the calling thread, before subscription.
            FigureHttpService.getInstance()
                .getSummaryByStage(groupId, getProjectTeamId(projectId), projectId, checkItemKey, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .map { progressSummaryResponse ->
                    if (progressSummaryResponse.isVisible) {
                        // A visible response becomes a floors-by-buildings grid; otherwise the
                        // pair carries false and no grid.
                        Pair<Boolean, Array<Array<ProgressFormData?>>>(true, createFloorTable(progressSummaryResponse))
                    } else {
                        Pair<Boolean, Array<Array<ProgressFormData?>>?>(false, null)
                    }
                }
                .subscribe({ pair: Pair<Boolean, Array<Array<ProgressFormData?>>?> ->
                    if (pair.first) {
                        view?.showSummaryData(pair.second)
                    } else {
                        // An invisible summary is reported as an error, while a failed request
                        // below shows null data instead.
                        view?.showError()
                    }

                    view?.hideLoading()
                }, { throwable: Throwable ->
                    view?.hideLoading()
                    view?.showSummaryData(null)
                    Logger.error(throwable.message)
                })
        } else {
            view?.showEmpty()
        }
    }

    @SuppressLint("CheckResult")
    override fun saveSetting(owner: LifecycleOwner,
                             projectId: Long,
                             areaId: Long,
                             categoryPath: String,
                             categoryKey: String) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()

            // Same flow as loadLastCheckItem, but the summary is requested per building (areaId)
            // and category path, and the grid's columns are the check items of categoryKey.
            FigureHttpService.getInstance()
                .getSummaryByBuilding(groupId, getProjectTeamId(projectId), projectId, areaId, categoryPath, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
                .map { progressSummaryResponse ->
                    if (progressSummaryResponse.isVisible) {
                        Pair<Boolean, Array<Array<ProgressFormData?>>>(true, createCheckItemTable(progressSummaryResponse, categoryKey))
                    } else {
                        Pair<Boolean, Array<Array<ProgressFormData?>>?>(false, null)
                    }
                }
                .subscribe({ pair: Pair<Boolean, Array<Array<ProgressFormData?>>?> ->
                    if (pair.first) {
                        view?.showSummaryData(pair.second)
                    } else {
                        view?.showError()
                    }

                    view?.hideLoading()
                }, { throwable: Throwable ->
                    view?.hideLoading()
                    view?.showSummaryData(null)
                    Logger.error(throwable.message)
                })
        } else {
            view?.showEmpty()
        }
    }

    /**
     * Returns two empty lists when the project has no root_category_id or when looking up that
     * root finds no categories.
     */
    private fun buildCategoryPair(projectId: Long): Pair<List<String>, List<String>> {
        val rootId = getTeamIdOf(projectId)
        if (rootId != BizConstant.LONG_INVALID_NUMBER) {
            val categories = CategoryManager.getInstance().findCategoriesById(rootId)
            return if (categories != null && categories.isNotEmpty()) {
                resolveCategoryPair(categories)
            } else {
                Pair(ArrayList(), ArrayList())
            }
        } else {
            return Pair(ArrayList(), ArrayList())
        }
    }

    /**
     * Follows only the first category at each level down to a leaf, and the caller must pass a
     * non-empty list because categories[0] is read. A leaf with check items yields their keys and
     * names; otherwise the keys and names of every category at the leaf's level are returned.
     * Example: for [A, B], where A has children [A1, A2] and A1 has no children and no check
     * items, the result is ([A1.key, A2.key], [A1.name, A2.name]).
     */
    private fun resolveCategoryPair(categories: List<Category>): Pair<List<String>, List<String>> {
        val rootCategory = categories[0]
        val children = rootCategory.getSortedChildren()
        //如果第一个分类的children不为空，则递归处理children
        if (!children.isNullOrEmpty()) {
            return resolveCategoryPair(children)
        }
        //否则，取该分类关联的检查项list
        val associatedCheckItems = CheckItemManager.getInstance().findCheckItemsByCategory(rootCategory.key)

        if (associatedCheckItems != null && associatedCheckItems.isNotEmpty()) {
            val associatedItemKey = ArrayList<String>(associatedCheckItems.size)
            associatedCheckItems.forEach {
                associatedItemKey.add(it.key)
            }

            val associatedItemName = ArrayList<String>(associatedCheckItems.size)
            associatedCheckItems.forEach {
                associatedItemName.add(it.name)
            }
            return Pair(associatedItemKey, associatedItemName)
        }
        //否则，取当前层级的全部分类
        val titleKeys = ArrayList<String>(categories.size)
        categories.forEach {
            titleKeys.add(it.key)
        }

        val titleNames = ArrayList<String>(categories.size)
        categories.forEach {
            titleNames.add(it.name)
        }
        return Pair(titleKeys, titleNames)
    }

    /**
     * Detaches the view. Pending subscriptions may still complete, but every view call is
     * null-safe, so they have no effect.
     */
    override fun onEvent() {
        this.view = null
    }

    override fun getLastCheckItem(projectId: Long): FigureProjectSetting.LastCheckItem? {
        return figureProjectSettingService.getLastCheckItem(projectId)
    }

    /**
     * Returns the project setting's root_category_id, which buildCategoryPair uses as the root of
     * the category tree, or LONG_INVALID_NUMBER when there is no setting.
     */
    override fun getTeamIdOf(projectId: Long): Long {
        return figureProjectSettingService.getProjectSetting(projectId)?.root_category_id ?: BizConstant.LONG_INVALID_NUMBER
    }

    override fun saveLastCheckItem(projectId: Long, lastCheckItem: FigureProjectSetting.LastCheckItem) {
        figureProjectSettingService.updateLastCheckItem(projectId, lastCheckItem)
    }

    /**
     * Builds (floors + 1) rows by (buildings + 1) columns. Row 0 is an empty corner cell followed
     * by building names. Each later row starts with the floor name, then has one cell per
     * building: the record matching that building id and floor idx, a ProgressFormData(true) if
     * the building has a floor with that idx but no record, or an empty cell. Example: 2 buildings
     * and 3 floors give a 4 by 3 grid.
     */
    private fun createFloorTable(progressSummaryResponse: ProgressSummaryResponse): Array<Array<ProgressFormData?>> {
        val buildings = progressSummaryResponse.buildings
        val floors = progressSummaryResponse.floors

        // 楼层按照idx降序排序
        if (floors.size > 1) {
            // Sorts the response's floor list in place, highest idx first, so the top floor
            // becomes row 1.
            floors.sortWith(FigureProgressPresenter.FloorIdxReverseComparator())
        }
        val records = progressSummaryResponse.records

        val dataRowCount = floors.size
        val dataColCount = buildings.size

        val datas = Array(dataRowCount + 1) { arrayOfNulls<ProgressFormData>(dataColCount + 1) }

        var dataRowIndex = 0

        // 遍历所有楼层
        for (floor in datas) {
            // 第一行，表头，显示所有的工作部位名称
            if (dataRowIndex == 0) {

                for (columnIndex in 0 until dataColCount) {
                    // 第一个单元格必须为空 ""
                    if (columnIndex == 0) {
                        // The corner cell is created inside the column loop, so it is filled only
                        // when there is at least one building.
                        floor[columnIndex] = ProgressFormData()
                    }
                    // Header cells sit one column to the right of their building index.
                    floor[columnIndex + 1] = ProgressFormData(progressSummaryResponse.buildings[columnIndex].name)
                }

            } else {
                // 表体，显示
                for (columnIndex in floor.indices) {
                    // 第一列，显示楼层名称
                    if (columnIndex == 0) {
                        // dataRowIndex - 1 maps a grid row back to its floor, because row 0 is the
                        // header.
                        floor[columnIndex] = ProgressFormData(floors[dataRowIndex - 1].name)
                    } else {

                        val realIdx = floors[dataRowIndex - 1].idx
                        val buildingId = buildings[columnIndex - 1].id

                        // Records match by building id and floor idx; if several match, the first
                        // one wins.
                        val target: ProgressRecord? = records.firstOrNull { record -> record.building_id == buildingId && realIdx == record.idx }
                        if (target != null) {
                            floor[columnIndex] = ProgressFormData(target)
                        } else {
                            // 目前就是对比idx,判断是否是本部位的楼层
                            val tmp: ProgressFloor? = buildings[columnIndex - 1].floors.firstOrNull { floor -> realIdx == floor.idx }
                            // ProgressFormData(true) marks a floor the building has but with no
                            // record, which differs from the empty cell used for floors the
                            // building lacks.
                            if (tmp != null) {
                                floor[columnIndex] = ProgressFormData(true)
                            } else {
                                floor[columnIndex] = ProgressFormData()
                            }
                        }
                    }
                }
            }
            dataRowIndex++
        }
        return datas
    }

    /**
     * Builds (floors + 1) rows by (check items + 2) columns, using only the first building's
     * floors; checkItemKey is used as a category key to look up the check items. Row 0 holds the
     * empty corner, then the check item names, and leaves its last cell null. Body rows hold the
     * floor's real_name, one cell per check item and an empty last cell. Example: 3 check items
     * and 5 floors give a 6 by 5 grid.
     */
    private fun createCheckItemTable(progressSummaryResponse: ProgressSummaryResponse, checkItemKey: String): Array<Array<ProgressFormData?>> {
        val checkItems = CheckItemManager.getInstance().findCheckItemsByCategory(checkItemKey)
        val buildings = progressSummaryResponse.buildings
        val buildingOne = buildings.getOrNull(0)
        // With no buildings the floor list is empty, and only the header row is built.
        val floors = buildingOne?.floors ?: mutableListOf<ProgressFloor>()
        // 楼层按照idx降序排序
        if (floors.size > 1) {
            // Sorts the first building's floor list in place, highest idx first.
            floors.sortWith(FigureProgressPresenter.FloorIdxReverseOrder())
        }
        val records = progressSummaryResponse.records

        //数据需要求的列数=检查项size+2。首列为楼层名称，末列为空单元格
        val dataColCount = checkItems.size + 2
        //数据需要求的行数=楼层数+1（表头）
        val dataRowCount = floors.size

        val data = Array(dataRowCount + 1) { arrayOfNulls<ProgressFormData>(dataColCount) }

        var dataRowIndex = 0

        // 遍历所有楼层
        for (dataRow in data) {
            // 第一行，表头，显示所有的检查项名称
            if (dataRowIndex == 0) {

                for (columnIndex in 0 until dataColCount) {
                    // 第一个单元格必须为空 ""
                    if (columnIndex == 0) {
                        dataRow[columnIndex] = ProgressFormData()
                        continue
                    } else if (columnIndex == dataColCount - 1) {
                        continue
                    }
                    // Header cells show the check item name, not its key.
                    val checkItemKeyTemp = checkItems.get(columnIndex - 1).name
                    dataRow[columnIndex] = ProgressFormData(checkItemKeyTemp)
                }

            } else {
                // 表体，显示
                for (columnIndex in dataRow.indices) {
                    // 第一列，显示楼层名称
                    if (columnIndex == 0) {
                        dataRow[columnIndex] = ProgressFormData(floors.get(dataRowIndex - 1).real_name)
                        continue
                    }
                    if (columnIndex == dataColCount - 1) {
                        dataRow[columnIndex] = ProgressFormData()
                        continue
                    } else {
                        val realIdx = floors.get(dataRowIndex - 1).idx
                        val currentCheckItemKey = checkItems[columnIndex - 1].key
                        // Records match by check item key and floor idx. A check item with no
                        // matching record gets ProgressFormData(true), so no middle cell of a body
                        // row is left empty.
                        val target: ProgressRecord? = records.firstOrNull { record -> record.check_item_key == currentCheckItemKey && realIdx == record.idx }
                        if (target != null) {
                            dataRow[columnIndex] = ProgressFormData(target)
                        } else {
                            dataRow[columnIndex] = ProgressFormData(true)
                        }
                    }
                }
            }
            dataRowIndex++
        }
        return data
    }

    /**
     * Orders floors by idx descending, so idx 1, 3, 2 sort to 3, 2, 1.
     */
    private class FloorIdxReverseComparator : Comparator<ProgressFloor> {
        override fun compare(o1: ProgressFloor, o2: ProgressFloor): Int {
            return compareValues(o2.idx, o1.idx)
        }
    }

    /**
     * Same descending idx order as FloorIdxReverseComparator, used for the check-item grid.
     */
    private class FloorIdxReverseOrder : Comparator<ProgressFloor> {
        override fun compare(o1: ProgressFloor, o2: ProgressFloor): Int {
            return compareValues(o2.idx, o1.idx)
        }
    }
}
