/*
 * Shows a selectable list of issues for one batch operation, set up from a batch type, a
 * TaskInfoBO and an area id passed in arguments. On first view creation it reads those arguments,
 * builds a default filter condition and wires the RecyclerView, three spinners (status, area,
 * category) and a lazily built filter popup. Every spinner pick edits the shared
 * filterConditionField in place, marks the other spinners stale and calls refreshList, which
 * reapplies the condition to the adapter, reloads tab counts and resets the host's check state.
 * Selected uuids flow to IssueBatchActivity through syncActivityStatus, and the activity can push
 * a selection back through onIssueUuidsChanged.
 */
package cn.nordalix.house.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import cn.nordalix.bizcore.db.dataobject.HouseIssueDao
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.viewmodel.IssueListViewModel
import cn.nordalix.house.databinding.IssueListBinding
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.config.IssueFilterViewConfig
import cn.nordalix.house.ui.activity.issue.IssueBatchActivity
import cn.nordalix.house.ui.adapter.IssueSectionAdapter
import cn.nordalix.house.util.AppTypeUtil
import cn.nordalix.house.widget.IssueStatusSpinner
import cn.nordalix.house.widget.filter.IssueFilterView
import cn.nordalix.publicui.ui.spinner.SelectAreaSpinner
import cn.nordalix.publicui.ui.spinner.SelectCategorySpinner
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.filter.BaseConditionFilterView
import cn.nordalix.widget.filter.OnClearListener
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import cn.nordalix.widget.spinner.BaseStatusSpinner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 问题批量操作的问题列表 Fragment，按 batchType 复用
 */
class IssueBatchListFragment : BaseFragment() {
    /**
     * Cached so a later onCreateView returns the same hierarchy and skips the one-time setup
     * below.
     */
    private var rootView: View? = null
    private var binding: IssueListBinding? = null
    private var adapter: IssueSectionAdapter? = null
    /**
     * Live query condition shared by the spinners, the filter popup and refreshList; spinner
     * callbacks mutate it in place rather than replacing it.
     */
    private var filterConditionField: IssueFilterCondition? = null
    /**
     * Assigned in initArguments, so any access before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskInfoBO: TaskInfoBO
    private var filterView: IssueFilterView? = null
    /**
     * Resolved on first use and scoped to this fragment, so every call in this class talks to the
     * same ViewModel instance.
     */
    private val viewModel: IssueListViewModel by lazy {
        ViewModelProviders.of(this).get(IssueListViewModel::class.java)
    }

    // 筛选视图的配置
    private fun createFilterViewConfig(): IssueFilterViewConfig {
        // Search and task filters are always hidden; isShowChecker is only set to true for role
        // 10, otherwise it keeps the config's own default.
        return IssueFilterViewConfig().apply {
            isShowSearch = false
            isShowTaskFilter = false
            // 角色 10 可按检查人筛选
            if (taskInfoBO.roleTypeList.contains(10)) {
                isShowChecker = true
            }
        }
    }

    // 由 arguments 传入的区域 id
    private var areaId: Long = BizConstant.LONG_INVALID_NUMBER
    // 列表类型，决定默认的筛选条件
    private var batchType: Int = 10

    companion object {
        /**
         * The three bundle keys written here must match the ones read back in initArguments.
         */
        fun newInstance(batchType: Int, bo: TaskInfoBO, areaId: Long): IssueBatchListFragment {
            val fragment = IssueBatchListFragment()
            val args = Bundle().apply {
                putInt("BATCH_TYPE", batchType)
                putSerializable("TASK_INFO", bo)
                putLong("AREA_ID", areaId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Guards the setup so observers, listeners and item decorations are registered once per
        // fragment instance, not once per view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_issue_batch_list, container, false)
            binding = IssueListBinding.bind(rootView!!)
            initArguments()
            initRecyclerView()
        }
        return rootView
    }

    private fun initArguments() {
        // Bundle.getInt returns 0 for a missing key, so the fallback 10 only applies when
        // arguments itself is null; the same holds for getLong with AREA_ID below.
        batchType = arguments?.getInt("BATCH_TYPE") ?: 10
        // The cast requires the TASK_INFO extra that newInstance stores.
        taskInfoBO = arguments?.getSerializable("TASK_INFO") as TaskInfoBO
        areaId = arguments?.getLong("AREA_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // Must run after taskInfoBO and areaId are read, since the default condition is built from
        // them.
        filterConditionField = buildDefaultFilterCondition()
        // 各状态问题数变化时刷新状态下拉列表
        viewModel.issueCountMap.observe(this, Observer { statusCountMap ->
            statusCountMap?.let { updateStatusCounts(it) }
        })
    }

    private fun initRecyclerView() {
        // Select mode is switched on so row taps drive the selection set used by the batch
        // activity.
        adapter = IssueSectionAdapter(context, null).apply {
            setSelectMode(true)
        }
        binding!!.rvIssueList.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.defaultSpan).build())
        binding!!.rvIssueList.adapter = adapter
        binding!!.rvIssueList.layoutManager = LinearLayoutManager(context)

        // Shown by the adapter when it has no rows to display.
        val emptyView = layoutInflater.inflate(R.layout.base_layout_empty_data, null)
        adapter?.setEmptyView(emptyView)

        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The lookup goes through the fragment's adapter with the callback's adapter as
                // argument; taps that resolve to no issue are ignored.
                val issue = this@IssueBatchListFragment.adapter?.getIssue(adapter, position)
                if (issue != null) {
                    this@IssueBatchListFragment.adapter?.toggleSelection(issue.uuid)
                    // Posting to the RecyclerView defers the sync to a later pass of the main
                    // message queue, after the click has been handled.
                    binding?.rvIssueList?.post { syncActivityStatus() }
                }
            }
        })

        // 选择变化时同步到 Activity
        adapter?.setSelectionListener(object : IssueSectionAdapter.SelectionChangedListener {
            override fun onSelectionChanged() {
                syncActivityStatus()
            }
        })

        // The popup is created on the first tap; later taps reuse it and only refresh its
        // condition.
        binding!!.tvFilter.setOnClickListener {
            initFilterView()
            filterView?.show()
        }

        // Marking the status spinner stale right away makes its first open request counts.
        initStatusSpinner()
        markStatusSpinnerNeedUpdate()
        initAreaSpinner()
        initCategorySpinner()
    }

    private fun initStatusSpinner() {
        binding?.spinnerStatus?.apply {
            // The status spinner is hidden when the role list contains role 60.
            visibility = if (AppointHelper.containsRole60(taskInfoBO.roleTypeList)) View.GONE else View.VISIBLE
            setOnOperationSpinnerListener(StatusSelectListener(this))
            setTitleName(resources.getString(R.string.building_all_state))
        }
    }

    private fun initAreaSpinner() {
        binding?.spinnerArea?.apply {
            setOnOperationSpinnerListener(AreaSelectListener(this))

            // 满足角色条件时只显示指定类型的区域
            val specificAreaTypeList = if (AppointHelper.containsRole60(taskInfoBO.roleTypeList)) {
                // For role 60 the area picker is limited to these area type values; for other
                // roles no type list is sent.
                arrayListOf(4, 5, 6, 99)
            } else null

            initView(
                activity!!,
                this@IssueBatchListFragment,
                "/house/service/select/filter_area_2",
                Bundle().apply {
                    putLong("PROJECT_ID", taskInfoBO.projectId)
                    putLong("TASK_ID", taskInfoBO.taskId)
                    specificAreaTypeList?.let {
                        putIntegerArrayList("AREA_TYPE", it)
                    }
                    // 仅在传入了有效区域时限定区域范围
                    if (areaId != BizConstant.LONG_INVALID_NUMBER) {
                        putLong("AREA_ID", areaId)
                    }
                },
                false,
                buildFilterCondition()
            )
        }
    }

    private fun initCategorySpinner() {
        binding?.spinnerCategory?.apply {
            setOnOperationSpinnerListener(CategorySelectListener(this))
            initView(
                activity!!,
                this@IssueBatchListFragment,
                "/house/service/select/filter_category",
                false,
                false
            )
        }
    }

    /**
     * Merges the current condition with the batch-type defaults through the ViewModel, then lets
     * AppointHelper adjust it by the task's role list.
     */
    private fun buildFilterCondition(): IssueFilterCondition {
        val condition = viewModel.buildFilterCondition(
            batchType,
            taskInfoBO,
            areaId,
            getFilterCondition()
        )
        return AppointHelper.buildFilterCondition(false, taskInfoBO.roleTypeList, condition)
    }

    /**
     * 构建 batchType 对应的默认查询条件，按更新时间倒序。
     */
    private fun buildDefaultFilterCondition(): IssueFilterCondition {
        // Uses the overload without a current condition, so the result depends only on batchType,
        // task and area, sorted by update time descending.
        val base = viewModel.buildFilterCondition(batchType, taskInfoBO, areaId)
        base.orderProperty = HouseIssueDao.Properties.Update_at
        base.orderAscOrDesc = "desc"
        return base
    }

    // 将当前选中的问题 uuid 同步给 Activity
    private fun syncActivityStatus() {
        // Returns silently when the host is not IssueBatchActivity, including when the fragment is
        // detached and activity is null.
        val activity = this.activity as? IssueBatchActivity ?: return
        // A missing adapter is sent as an empty list, so the activity always receives a list.
        val uuids = adapter?.getSelectedUuids() ?: mutableListOf()
        activity.updateSelectedUuids(uuids)
    }

    private fun initFilterView() {
        // The popup and its listeners are built once; projectId and taskId are captured at that
        // moment.
        if (filterView == null) {
            val projectId = taskInfoBO.projectId
            val taskId = taskInfoBO.taskId
            // The related-task filter is hidden only for batchType 20.
            val showRelateTaskFilter = batchType != 20
            filterView = object : IssueFilterView(context, childFragmentManager, showRelateTaskFilter) {
                override fun onReset() {
                    super.onReset()
                    // Reset replaces the shared condition with a newly built one and hands it back
                    // to the popup before it redraws.
                    filterConditionField = buildFilterCondition()
                    setIssueCondition(filterConditionField)
                    initViews()
                }
            }
        filterView!!.setRepairerResultListener(OnClearListener {
            val selectedUserIdsStr = filterView?.userIdsStr ?: ""
            HouseDialogHelper.startSelectRepairer(activity!!,
                projectId, taskId, true,
                getString(R.string.building_select_repairer), selectedUserIdsStr)
            // selectedRole records which picker was opened last so onActivityResult can route the
            // returned ids: 2 for repairer, 3 for followers, 1 for checker.
            selectedRole = 2
        })
        // The follower picker is started with a null task id, unlike the repairer and checker
        // pickers.
        filterView!!.setRepairerFollowersResultListener(OnClearListener {
            val selectedUserIdsStr = filterView?.followerUserIdsStr ?: ""
            HouseDialogHelper.startSelectRepairer(activity!!,
                projectId, null, true,
                getString(R.string.building_select_repairer_followers), selectedUserIdsStr)
            selectedRole = 3
        })
        filterView!!.setCheckerResultListener(OnClearListener {
            val selectedUserIdsStr = filterView?.checkerUserIdsStr ?: ""
            HouseDialogHelper.startSelectChecker(activity!!,
                projectId, taskId, true,
                getString(R.string.building_select_checker), selectedUserIdsStr)
            selectedRole = 1
        })
            filterView!!.setFilterViewChangeListener(object : BaseConditionFilterView.ConditionFilterChangeListener {
                override fun onHide(isAllReset: Boolean) {
                    // Only a hide that reports a full reset triggers refreshAll; other hides leave
                    // the list as it is.
                    if (isAllReset) {
                        refreshAll()
                    }
                }
            })

            // With a visible navigation bar the popup height is set to the content height.
            if (DensityUtil.isNavigationBarVisible(activity)) {
                filterView!!.setFilterViewHeight(DensityUtil.getContentHeight(activity))
            }
        }
        // Reapplied on every open so the popup reflects changes made through the spinners since it
        // was last shown.
        val config = createFilterViewConfig()
        filterView?.setIssueCondition(
            getFilterCondition(),
            config,
            taskInfoBO.roleTypeList
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with request code 104 carry the chosen ids in USER_IDS; a null intent or a
        // missing extra leaves the popup unchanged.
        if (requestCode == 104) {
            val userIds = data?.getStringExtra("USER_IDS")
            userIds?.let { filterView?.setUsersByType(it, selectedRole) }
        }
    }

    // 刷新列表并标记所有 spinner 需要更新
    fun refreshAll() {
        // The list is refreshed first, then all three spinners are flagged so their next open
        // reloads.
        refreshList()
        // 通知 spinner 数据失效
        markSpinnersNeedUpdate()
    }

    fun clearSelection() {
        adapter?.clearSelection()
    }

    private fun markSpinnersNeedUpdate() {
        markStatusSpinnerNeedUpdate()
        markAreaSpinnerNeedUpdate()
        markCategorySpinnerNeedUpdate()
    }

    private fun markStatusSpinnerNeedUpdate() {
        binding?.spinnerStatus?.needUpdate = true
    }

    private fun markAreaSpinnerNeedUpdate() {
        binding?.spinnerArea?.needUpdate = true
    }

    private fun markCategorySpinnerNeedUpdate() {
        // The category spinner exposes a setter method instead of the needUpdate property used by
        // the other two.
        binding?.spinnerCategory?.setNeedUpdate(true)
    }

    // 按当前筛选条件刷新列表、Tab 标题和 toolbar
    private fun refreshList() {
        // The adapter filters with the current condition; refreshList does not build a new
        // condition itself.
        adapter?.applyFilter(getFilterCondition())
        // Counts come back through a callback with the total and pending numbers, which are
        // forwarded to the activity's tabs.
        refreshAllTabTitle()
        // 通知 Activity 刷新 toolbar
        (activity as? IssueBatchActivity)?.resetCheckState()
    }

    // 刷新各 Tab 标题上的问题数
    private fun refreshAllTabTitle() {
        viewModel.loadIssueCount(this, batchType, taskInfoBO, areaId) { all, pending ->
            (activity as? IssueBatchActivity)?.refreshTabIssueCount(all, pending)
        }
    }

    // 最近打开的人员选择类型：1 检查人，2 整改人，3 整改跟进人
    private var selectedRole = 2

    // 根据各状态的问题数重建状态下拉列表
    private fun updateStatusCounts(statusCountMap: Map<Int, Int>) {
        // The list is rebuilt from scratch on each count update.
        statusItems.clear()
        // An empty map yields a single all-states entry with a count of 0.
        if (statusCountMap.isEmpty()) {
            val allEntity = BasicStatusItemEntity(
                0.toString(),
                resources.getString(R.string.building_all_state) + String.format(
                    resources.getString(R.string.house_num),
                    0))
            statusItems.add(allEntity)
        } else {
            // Sums every count in the map, including statuses that get an empty title.
            var total = 0
            for ((status, count) in statusCountMap) {
                // Status codes outside this table get an empty title, so their entry shows only
                // the count text.
                val title = when (status) {
                    10 -> resources.getString(R.string.record)
                    20 -> resources.getString(R.string.wait_appoint)
                    30 -> resources.getString(R.string.wait_repair)
                    50 -> resources.getString(R.string.wait_audit)
                    60 -> resources.getString(R.string.pass_audit)
                    70 -> resources.getString(R.string.had_cancel)
                    else -> ""
                }
                total += count
                statusItems.add(
                    BasicStatusItemEntity(
                        status.toString(),
                        title + String.format(resources.getString(R.string.house_num), count)
                    )
                )
            }
            // 添加"全部状态"选项
            val allEntity = BasicStatusItemEntity(
                0.toString(),
                resources.getString(R.string.building_all_state) + String.format(
                    resources.getString(R.string.house_num),
                    total))
            // The all-states entry uses id "0" and the summed total; item selection treats id 0 as
            // all states.
            statusItems.add(allEntity)
            // 按状态 id 排序
            if (statusItems.size > 1) {
                // Ids are compared as strings; with "0" and two-digit codes such as "10", "30" and
                // "70", string order matches numeric order, so all states comes first.
                statusItems.sortWith(StatusItemComparator())
            }
        }
        binding?.spinnerStatus?.let { spinner ->
            spinner.updateStatusList(statusItems)
            // The spinner receives the same rebuilt list through both updateStatusList and
            // setData.
            spinner.setData(statusItems)
        }
    }

    /**
     * Reused across rebuilds and cleared at the start of each one.
     */
    private val statusItems = ArrayList<BasicStatusItemEntity>()

    private inner class StatusSelectListener(private val spinner: IssueStatusSpinner) : BaseStatusSpinner.StatusOperationListener<BasicStatusItemEntity> {
        // A reload is requested only when the spinner is marked stale; the spinner is shown either
        // way.
        override fun onOpen() {
            if (spinner.needUpdate) {
                viewModel.loadIssueCountMap(
                    spinner.context,
                    buildFilterCondition() ?: buildDefaultFilterCondition(),
                    batchType,
                    UserPreferences.getInstance().getUserId(),
                    taskInfoBO.taskId
                )
            }
            spinner.show()
        }

        override fun onItemSelected(item: BasicStatusItemEntity, position: Int) {
            spinner.setStatusName(item)
            // A null id becomes 0 and is handled as all states.
            val statusId = item.id?.toInt() ?: 0
            // If the condition has not been built yet, the pick changes nothing, but refreshList
            // still runs and getFilterCondition then builds the default.
            val filter = filterConditionField
            filter?.apply {
                // 选中"全部状态"时使用 batchType 对应的默认状态集合
                filter.statusList = if (statusId != 0) {
                    arrayListOf(statusId)
                } else {
                    viewModel.getDefaultStatusList(batchType, UserPreferences.getInstance().getUserId(), taskInfoBO.taskId)
                }
            }
            // 标记区域/类型 spinner 需要更新
            markAreaSpinnerNeedUpdate()
            // The spinner that made the pick is not marked; only the other two are.
            markCategorySpinnerNeedUpdate()
            refreshList()
        }
    }

    private inner class AreaSelectListener(private val spinner: SelectAreaSpinner) : SelectAreaSpinner.OnOperationListener {
        override fun onPopupOpened() {
            // An enabled spinner is refreshed; otherwise data is loaded only when stale; both get
            // the ViewModel's limit check on the default condition plus the current condition.
            if (spinner.getIsEnabled()) {
                spinner.refresh(
                    viewModel.isWithinLimit(buildDefaultFilterCondition()),
                    buildFilterCondition()
                )
            } else if (spinner.needUpdate) {
                spinner.loadData(
                    viewModel.isWithinLimit(buildDefaultFilterCondition()),
                    buildFilterCondition()
                )
            }
            spinner.hide()
        }

        override fun onAreaSelected(area: Area?) {
            filterConditionField?.apply {
                // A null area, or an area without id, sets the path list to null and so drops the
                // area restriction.
                areaIdInPathList = area?.id?.let { arrayListOf(it) }
            }
            // 标记状态/类型 spinner 需要更新
            markStatusSpinnerNeedUpdate()
            markCategorySpinnerNeedUpdate()
            refreshList()
        }
    }

    fun onIssueUuidsChanged(uuidList: List<String>) {
        // A non-empty list replaces the adapter's selection; an empty list clears it.
        if (!ListUtils.isEmpty(uuidList)) {
            adapter?.setSelectedUuids(uuidList)
        } else {
            adapter?.clearSelection()
        }
    }

    /**
     * 获取当前 Tab 的 batchType
     */
    fun getBatchTypeValue(): Int = batchType

    /**
     * 获取当前筛选条件，尚未创建时使用默认条件
     */
    fun getFilterCondition(): IssueFilterCondition {
        // Built lazily, so callers always receive a non-null condition, the default one when
        // nothing has been picked yet.
        if (filterConditionField == null) {
            filterConditionField = buildDefaultFilterCondition()
        }
        return filterConditionField!!
    }

    /**
     * Returns null until the adapter exists.
     */
    fun getSelectedUuids(): List<String>? {
        return adapter?.getSelectedUuids()
    }

    private inner class CategorySelectListener(private val spinner: SelectCategorySpinner) : SelectCategorySpinner.SpinnerOperationListener {
        override fun onPopupOpened() {
            // Categories are limited to the task's root category key, looked up anew on each open.
            val filterIds = arrayListOf(viewModel.getTaskById(taskInfoBO.taskId).root_category_key)
            if (spinner.isSelectable()) {
                // Uses the first category class returned by AppTypeUtil for the current module.
                spinner.loadCategories(
                    AppTypeUtil.listCategoryClsByModule()[0],
                    viewModel.getTeamId(),
                    filterIds,
                    false,
                    viewModel.isWithinLimit(buildDefaultFilterCondition()),
                    buildFilterCondition()
                )
            } else if (spinner.isNeedUpdate()) {
                spinner.refreshCategories(
                    AppTypeUtil.listCategoryClsByModule()[0],
                    viewModel.getTeamId(),
                    filterIds,
                    false,
                    viewModel.isWithinLimit(buildDefaultFilterCondition()),
                    buildFilterCondition()
                )
            }
            spinner.hide()
        }

        override fun onCategorySelected(item: CategoryCheckItemNode?) {
            val filter = filterConditionField
            filter?.apply {
                // Category and check item are set separately; a null item clears both filters.
                if (item?.category?.key != null) {
                    categoryKeyList = arrayListOf(item.category!!.key)
                } else {
                    categoryKeyList = null
                }
            }
            filter?.apply {
                if (item?.checkItem?.key != null) {
                    checkItemKeyList = arrayListOf(item.checkItem!!.key)
                } else {
                    checkItemKeyList = null
                }
            }
            // 标记状态/区域 spinner 需要更新
            markStatusSpinnerNeedUpdate()
            markAreaSpinnerNeedUpdate()
            refreshList()
        }
    }

    private class StatusItemComparator : Comparator<BasicStatusItemEntity> {
        override fun compare(a: BasicStatusItemEntity, b: BasicStatusItemEntity): Int {
            // compareValues orders the nullable string ids with null first.
            return compareValues(a.id, b.id)
        }
    }
}
