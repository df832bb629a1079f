/*
 * Holds the state of a building view screen and exposes it as LiveData: the category, building and
 * status lists, the selected category and building, and sections built from a building's floors
 * and houses. loadBuildingView starts the flow. When the network is available it fetches view info
 * and then the building view from CollaborationSyncApi and writes both to BuildingViewCache. When
 * it is not, it reads both from that cache. resolveCategoryAndBuilding picks the selection that
 * drives the second request. Later changes of building, category or display mode go through
 * loadBuildingViewById. processBuildingView turns each response into a region, sections and a step
 * state.
 */
package cn.nordalix.collaboration.biz.vm

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsInfo
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.sort.CategoryComparator
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.JobClsInfoService
import cn.nordalix.collaboration.biz.sync.CollaborationSyncApi
import cn.nordalix.collaboration.building.cache.BuildingViewCache
import cn.nordalix.collaboration.entity.bo.BuildingInfo
import cn.nordalix.collaboration.entity.bo.BuildingSection
import cn.nordalix.collaboration.entity.bo.BuildingStatus
import cn.nordalix.collaboration.entity.response.BuildingViewInfoResponse
import cn.nordalix.collaboration.entity.response.BuildingViewResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import common.base.constant.BizConstant
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Selections and loaded data live here, not in the screen, so as a ViewModel they survive
 * configuration changes.
 */
class BuildingViewModel : ViewModel() {

    /**
     * Sent with every building view request and also used as a building view cache key; only
     * loadBuildingViewForMode changes it.
     */
    var displayMode: Int = 0
        private set

    // 区域层级：10 楼层及户，15 仅楼层，20 仅楼栋
    var region: Int = 0
        private set

    /**
     * The last response handled by processBuildingView; it is reset to null when an offline lookup
     * in loadBuildingViewById finds nothing cached.
     */
    var buildingView: BuildingViewResponse? = null
        private set

    /**
     * Stays false until isIssueCreator runs; nothing else writes it.
     */
    var canCreateIssue: Boolean = false
        private set
    // 是否可用
    private var enabled = false

    /**
     * Both services are resolved through ARouter once, when the view model is created.
     */
    private val issueGroupService = ARouter.getInstance().navigation(IssueGroupService::class.java)
    private val jobClsInfoService = ARouter.getInstance().navigation(JobClsInfoService::class.java)

    /**
     * Every LiveData here is written with postValue, so delivery to observers is deferred. Reading
     * .value right after a post may still return the previous value.
     */
    private val loading = MutableLiveData<Boolean>(false)
    private val accessDenied = MutableLiveData<Boolean>(false)
    /**
     * Starts null and is filled only through updateJobClsInfo.
     */
    private val jobClsInfo = MutableLiveData<CollaborationJobClsInfo>(null)
    private val categories = MutableLiveData<List<Category>>()
    private val buildings = MutableLiveData<List<BuildingInfo>>()
    private val statuses = MutableLiveData<List<BuildingStatus>>()
    // 步骤状态：0 正常，1 没有楼层，2 楼层下没有户
    private val state = MutableLiveData<Int>(0)
    private val selectedCategory = MutableLiveData<Category>()
    private val selectedBuilding = MutableLiveData<BuildingInfo>()
    private var buildingSections = MutableLiveData<List<BuildingSection>>()
    private val sections = arrayListOf<BuildingSection>()
    /**
     * Mirrors the enabled field. The field answers isEnabled at once, while observers get the
     * change through this LiveData.
     */
    private val enabledLiveData = MutableLiveData<Boolean>(false)

    /**
     * The plain field changes immediately; the LiveData change reaches observers later.
     */
    fun setEnabled(enabled: Boolean){
        this.enabled = enabled
        enabledLiveData.postValue(enabled)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    private fun updateSelectedCategory(category: Category?) {
        selectedCategory.postValue(category)
    }

    private fun updateSelectedBuilding(building: BuildingInfo?) {
        selectedBuilding.postValue(building)
    }

    /**
     * With an invalid issueGroupId, the keys are the root_category_id of every issue group for the
     * team and house category, deduplicated through a HashSet, so their order is not kept. For
     * example, roots 5, 5 and 7 give "5" and "7". Otherwise the single group's root is used, or
     * the invalid number as text if the group is not found. Keys are strings so that
     * findDefaultCategory can match them against Category.key.
     */
    fun getRootCategoryKeys(teamManageId: Long, houseCategoryId: Long, issueGroupId: Long): ArrayList<String> {
        val keys: List<String>
        if (issueGroupId == BizConstant.LONG_INVALID_NUMBER) {
            keys = getIssueGroups(teamManageId, houseCategoryId).map { it.root_category_id.toString() }.toHashSet().toList()
        } else {
            keys = listOf((issueGroupService.getIssueGroup(issueGroupId)?.root_category_id ?: BizConstant.LONG_INVALID_NUMBER).toString())
        }
        return ArrayList(keys)
    }

    fun getIssueGroups(teamManageId: Long, houseCategoryId: Long): List<CollaborationIssueGroup> = issueGroupService.listIssueGroups(teamManageId, houseCategoryId)

    fun getCategories(): MutableLiveData<List<Category>> {
        return categories
    }

    fun getBuildings(): MutableLiveData<List<BuildingInfo>> {
        return buildings
    }

    fun getBuildingSections(): MutableLiveData<List<BuildingSection>> {
        return buildingSections
    }

    fun getSections(): ArrayList<BuildingSection> {
        return sections
    }

    fun getSelectedBuilding(): MutableLiveData<BuildingInfo> {
        return selectedBuilding
    }

    fun getSelectedCategory(): MutableLiveData<Category> {
        return selectedCategory
    }

    fun getJobClsInfo():MutableLiveData<CollaborationJobClsInfo>{
        return jobClsInfo
    }

    fun getStatuses(): MutableLiveData<List<BuildingStatus>> {
        return statuses
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getState(): MutableLiveData<Int>{
        return state
    }

    fun getEnabled(): MutableLiveData<Boolean>{
        return enabledLiveData
    }

    fun getAccessDenied():MutableLiveData<Boolean> {
        return accessDenied
    }

    /**
     * In every path jobClsInfo is filled from the local service. Online, a fetched value is stored
     * first. On failure or when offline, whatever is already stored is posted.
     */
    fun fetchJobClsInfo(context: Context?, owner: LifecycleOwner, projectId:Long){
        if(NetworkUtil.isNetworkAvailable(context)){
            CollaborationSyncApi.getInstance()
                    .getJobClsInfo(projectId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe({ clsInfo ->
                        clsInfo?.apply {
                            // Saving before updateJobClsInfo lets the following local read return
                            // the record just fetched.
                            jobClsInfoService.saveJobClsInfo(clsInfo)
                        }
                        updateJobClsInfo(projectId)

                    }, { t: Throwable ->
                        t.printStackTrace()
                        updateJobClsInfo(projectId)
                    })
        }else{
            updateJobClsInfo(projectId)
        }
    }
    /**
     * Records the response and its region, rebuilds the section tree, updates the step state, then
     * posts the sections.
     */
    private fun processBuildingView(result: BuildingViewResponse) {
        buildingView = result
        region = result.region
        // 如果服务器没有返回 region，需要本地计算
        if (region == 0) {
            region = if (ListUtils.isEmpty(result.building.floors)) {
                20
            } else if (result.building.floors.any() { !ListUtils.isEmpty(it.houses) }) {
                10
            } else {
                15
            }
        }
        // This local list is separate from the sections field, which is not touched here.
        val sections: MutableList<BuildingSection> = ArrayList()
        when (region) {
            20 -> {
                // Region 20 yields one section for the building itself, and only when it has an
                // id; a missing name or path becomes an empty string.
                if (result.building.id != null) {
                    val roomSection = BuildingSection(result.building.id ?: 0L, result.building.name ?: "", result.building.path ?: "", null)
                    sections.add(roomSection)
                }
            }
            // Region 15 yields one childless section per floor.
            15 -> result.building.floors.forEach {
                sections.add(BuildingSection(it.id, it.real_name, it.path, null))
            }
            // Region 10 nests each floor's houses as children; a floor with no houses still
            // appears with an empty child list.
            10 -> result.building.floors.forEach {    //如果是楼层  画户
                val items: MutableList<BuildingSection> = ArrayList()
                it.houses.forEach { h ->
                    items.add(BuildingSection(h.id, h.name, h.path, null))
                }
                sections.add(BuildingSection(it.id, it.real_name, it.path, items))
            }
            else -> {     //其他类型暂不处理
            }
        }
        // The step state is posted before the sections.
        updateStepState(result)
        buildingSections.postValue(sections)
    }
    /**
     * Reads the stored record for the project; the value may be null.
     */
    private fun updateJobClsInfo(projectId: Long){
        jobClsInfo.postValue(jobClsInfoService.getJobClsInfo(projectId))
    }

    //region 工具方法
    fun loadBuildingView(context: Context?, owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long) {
        // Cleared on every load so that an earlier denial does not stay on screen.
        accessDenied.postValue(false)
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestBuildingView(owner, teamId, projectId, houseCategoryId, issueGroupId)
        } else {
            // Offline, nothing is posted when no view info is cached, and loading is left as it
            // was.
            val info = BuildingViewCache.loadViewInfo(teamId, projectId, houseCategoryId, issueGroupId)
            if (info != null) {
                categories.postValue(info.category_list)
                buildings.postValue(info.building_list)
                statuses.postValue(info.status_list)
                val pair = resolveCategoryAndBuilding(teamId, projectId, houseCategoryId, issueGroupId, info)
                // The key is the category's path followed by its key and a trailing slash. It has
                // the same form as in requestBuildingView and loadBuildingViewById, so cache
                // entries written online are found offline.
                val categoryKey = pair.first?.let { cat ->
                    "${cat.path + cat.key}/"
                } ?: ""
                // With no building selected, the invalid number is used as the building id in the
                // cache lookup.
                val buildingId = pair.second?.id ?: BizConstant.LONG_INVALID_NUMBER
                val result = BuildingViewCache.loadBuildingView(teamId, projectId, houseCategoryId, issueGroupId, buildingId, categoryKey, displayMode)
                if (result != null) {
                    processBuildingView(result)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestBuildingView(owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long) {
        // Set here and cleared in both the success and the error callback.
        loading.postValue(true)
        // These are written inside flatMap, so the success callback saves the result under the
        // same building id and category key that were requested.
        var bid: Long = BizConstant.LONG_INVALID_NUMBER
        var categoryKey = ""
        // Either the one group id, or all group ids for the project and house category joined by
        // commas. For example, groups 4 and 9 give "4,9", and no groups give an empty string.
        val issueGrpIdStr = if (issueGroupId != BizConstant.LONG_INVALID_NUMBER) {
            issueGroupId.toString()
        } else {
            TextUtils.join(",", issueGroupService.listIssueGroups(projectId, houseCategoryId).map { it.id })
        }
        CollaborationSyncApi.getInstance()
                .getBuildingViewInfo(teamId, projectId, houseCategoryId, issueGrpIdStr, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .flatMap {
                    // The cache key uses issueGroupId, not the joined id string sent to the
                    // server.
                    BuildingViewCache.saveViewInfo(teamId, projectId, houseCategoryId, issueGroupId, it)
                    categories.postValue(it.category_list)
                    buildings.postValue(it.building_list)
                    statuses.postValue(it.status_list)
                    val pair = resolveCategoryAndBuilding(teamId, projectId, houseCategoryId, issueGroupId, it)
                    categoryKey = pair.first?.let { cat ->
                        "${cat.path + cat.key}/"
                    } ?: ""
                    bid = pair.second?.id ?: BizConstant.LONG_INVALID_NUMBER
                    CollaborationSyncApi.getInstance().getBuildingView(teamId, projectId, houseCategoryId, issueGrpIdStr, bid, categoryKey, displayMode, Schedulers.io())
                }
                .subscribe({ result ->
                    BuildingViewCache.saveBuildingView(teamId, projectId, houseCategoryId, issueGroupId, bid, categoryKey, displayMode, result)
                    processBuildingView(result)
                    loading.postValue(false)
                }, { t: Throwable ->
                    t.printStackTrace()
                    //访问受限
                    val e = BizExceptionHelper.toBizException(t, "Collaboration29")
                    // Only this server result code marks access as denied; any other failure just
                    // clears loading.
                    if (e != null && e.serverResult == 11010000) {
                        accessDenied.postValue(true)
                    }
                    loading.postValue(false)
                })
    }

    /**
     * The last saved selection is reused only when its category key and its building id both still
     * appear in the fresh lists. If either is missing, both are replaced by defaults and the
     * defaults are saved. For example, if the saved category is still listed but its building was
     * removed, both revert to the defaults. The result is also posted as the current selection.
     */
    private fun resolveCategoryAndBuilding(teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, result: BuildingViewInfoResponse): Pair<Category?, BuildingInfo?> {
        //todo 目前的逻辑里面取的是第一个根分类
        var category: Category? = null
        var building: BuildingInfo? = null
        val pair = BuildingViewCache.loadLatest(teamId, projectId, houseCategoryId, issueGroupId)
        if (pair != null) {
            category = if (result.category_list.find { it.key == pair.first.key } != null) pair.first else null
            building = if (result.building_list.find { it.id == pair.second.id } != null) pair.second else null
        }
        if (category == null || building == null) {
            // 获取默认的 category, building
            category = findDefaultCategory(projectId, houseCategoryId, issueGroupId, result.category_list)
            // Null when the response has no buildings.
            building = result.building_list.getOrNull(0)
            // Saved even when either default is null.
            saveBuildingViewSelection(teamId, projectId, houseCategoryId, issueGroupId, category, building)
        }
        updateSelectedCategory(category)
        updateSelectedBuilding(building)
        return Pair(category, building)
    }

    private fun saveBuildingViewSelection(teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, category: Category?, building: BuildingInfo?) {
        BuildingViewCache.saveLatest(teamId, projectId, houseCategoryId, issueGroupId, category, building)
    }

    //获取分类的根分类下的第一个分类
    private fun findDefaultCategory(projectId: Long, houseCategoryId: Long, issueGroupId: Long?, categoryList: List<Category>?): Category? {
        // No categories means no default category, and the building view is then loaded with an
        // empty category key.
        if (categoryList == null || ListUtils.isEmpty(categoryList)) {
            return null
        }
        // A null issueGroupId is treated like the invalid number, so the root keys of all matching
        // groups are used.
        val rootCategoryIds = getRootCategoryKeys(projectId, houseCategoryId, issueGroupId ?: BizConstant.LONG_INVALID_NUMBER)
        //先获得分类的根分类
        val cr_list: MutableList<Category> = ArrayList()
        // Keeps only the categories whose key is one of the root keys.
        categoryList.forEach {
            if (rootCategoryIds.contains(it.key)) {
                cr_list.add(it)
            }
        }
        var category: Category? = null
        // 先从分类的root_category_ids获取分组
        if (!ListUtils.isEmpty(cr_list)) {
            //获得根分类的第一个分类即在category的list中的第一个
            cr_list.sortWith(CategoryComparator())
            // After sorting with CategoryComparator, the first root is followed down to a leaf.
            category = findLeafCategory(cr_list.get(0), categoryList)
        }
        return category
    }

    fun loadBuildingViewForMode(context: Context?, owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, mode: Int) {
        // Stored before reloading so that later building or category changes keep using this mode.
        displayMode = mode
        loadBuildingViewById(context, owner, teamId, projectId, houseCategoryId, issueGroupId, selectedBuilding.value?.id, selectedCategory.value, displayMode)
    }

    /**
     * The building id is passed directly because the selection just posted may not yet show up in
     * selectedBuilding.value. The selection is saved after the request is started.
     */
    fun loadBuildingViewForBuilding(context: Context?, owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, building: BuildingInfo?) {
        updateSelectedBuilding(building)
        loadBuildingViewById(context, owner, teamId, projectId, houseCategoryId, issueGroupId, building?.id, selectedCategory.value, displayMode)
        saveBuildingViewSelection(teamId, projectId, houseCategoryId, issueGroupId, selectedCategory.value, building)
    }

    /**
     * As with a building change, the new category is passed directly rather than read back from
     * the LiveData it was just posted to.
     */
    fun loadBuildingViewForCategory(context: Context?, owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, category: Category?) {
        updateSelectedCategory(category)
        loadBuildingViewById(context, owner, teamId, projectId, houseCategoryId, issueGroupId, selectedBuilding.value?.id, category, displayMode)
        saveBuildingViewSelection(teamId, projectId, houseCategoryId, issueGroupId, category, selectedBuilding.value)
    }

    /**
     * Defaults come from the current LiveData values. If either the building or the category is
     * missing, loading is cleared and no request is made.
     */
    fun loadBuildingViewById(context: Context?, owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, building: Long? = selectedBuilding.value?.id, category: Category? = selectedCategory.value, displayMode: Int = this.displayMode) {
        if (building == null || category == null) {
            loading.postValue(false)
            return
        }
        // Same key format as the one used when the first view was loaded, which keeps the cache
        // keys consistent.
        val categoryKey = "${category.path + category.key}/"
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestBuildingViewByPath(owner, teamId, projectId, houseCategoryId, issueGroupId, building, categoryKey, displayMode)
        } else {
            val result = BuildingViewCache.loadBuildingView(teamId, projectId, houseCategoryId, issueGroupId, building, categoryKey, displayMode)
            if (result != null) {
                processBuildingView(result)
            } else {
                // An offline cache miss empties the view: step state 0 and an empty section list.
                buildingView = null
                updateStepState(null)
                buildingSections.postValue(arrayListOf<BuildingSection>())
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestBuildingViewByPath(owner: LifecycleOwner, teamId: Long, projectId: Long, houseCategoryId: Long, issueGroupId: Long, building: Long, categoryKey: String, displayMode: Int) {
        // Set here and cleared in both callbacks.
        loading.postValue(true)
        val issueGrpIdStr = if (issueGroupId != BizConstant.LONG_INVALID_NUMBER) {
            issueGroupId.toString()
        } else {
            TextUtils.join(",", issueGroupService.listIssueGroups(projectId, houseCategoryId).map { it.id })
        }
        CollaborationSyncApi.getInstance()
                .getBuildingView(teamId, projectId, houseCategoryId, issueGrpIdStr, building, categoryKey, displayMode, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(owner)
                .subscribe({ result ->
                    BuildingViewCache.saveBuildingView(teamId, projectId, houseCategoryId, issueGroupId, building, categoryKey, displayMode, result)
                    processBuildingView(result)
                    loading.postValue(false)
                }, { t: Throwable ->
                    t.printStackTrace()
                    loading.postValue(false)
                })
    }

    //region Stepper步骤判断
    private fun updateStepState(result: BuildingViewResponse?) {
        // Posts 1 for region 15 when the building has an id but no floors. Posts 2 for region 10
        // when the building has an id but no floor has houses. Every other case posts 0, a null
        // result included. For example, region 10 with one floor that has no houses gives 2.
        if (result?.region != null && result?.region == 15 ){
            if (result.building.id != null && result.building.floors.isEmpty()){
                state.postValue(1)
                return
            }
        } else if (result?.region != null && result?.region == 10){
            val hasHouses = if (result.building.floors.isEmpty()) false else result.building.floors.any() {!ListUtils.isEmpty(it.houses)}
            if (result.building.id!= null && !hasHouses){
                state.postValue(2)
                return
            }
        }
        state.postValue(0)
    }

    /**
     * Returns nothing; the answer goes into canCreateIssue. A user qualifies when their id
     * appears, ignoring null entries, in the create_issue_users of the given group. If the group
     * is not found, the answer is false.
     */
    fun isIssueCreator(teamId: Long, houseCategoryId: Long, issueGroupId: Long) {
        if (issueGroupId != BizConstant.LONG_INVALID_NUMBER) {
            val createIssueUsers = issueGroupService.getIssueGroup(issueGroupId)?.config_info?.create_issue_users ?: emptyList()
            canCreateIssue = createIssueUsers.any { it != null && it == UserPreferences.getInstance().userId }
        } else {
            // Without a specific group, one group for the team and house category that lists the
            // user is enough.
            canCreateIssue = issueGroupService.listIssueGroups(teamId, houseCategoryId).any { it.config_info.create_issue_users.any { it != null && it == UserPreferences.getInstance().userId } }
        }
    }

    //endregion

    //获取分类的根分类下的第一个分类
    private tailrec fun findLeafCategory(firstCategory: Category, categoryList: List<Category>): Category {
        // Collects the direct children of the category by matching father_key to its key. It then
        // recurses into the first child in CategoryComparator order and returns the category once
        // it has no children. For example, root A with sorted children B and C, where B has a
        // child D, returns D. Being tailrec, the descent does not deepen the stack.
        val grp_cr_list: MutableList<Category> = ArrayList()
        categoryList.forEach {
            if (it.father_key == firstCategory.key) {
                grp_cr_list.add(it)
            }
        }
        if (!ListUtils.isEmpty(grp_cr_list)) {
            //获得根分类的第一个分类即在category的list中的第一个
            grp_cr_list.sortWith(CategoryComparator())
            return findLeafCategory(grp_cr_list.get(0), categoryList)
        } else {
            return firstCategory
        }
    }
    //endregion
}
