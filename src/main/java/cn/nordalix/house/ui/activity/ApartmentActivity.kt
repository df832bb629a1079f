/*
 * Runs the inspection screen for one task and one area. It reads a TaskInfoBO from the intent and
 * builds a tabbed pager with plan, issue and check-item fragments, plus an optional must-check
 * fragment. The area, category, status and issue-type spinners and the filter panel all edit one
 * shared filter condition. A choice in any of them only marks the other spinners stale and
 * refreshes the visible fragment; each spinner reloads its data when its popup next opens. A
 * SyncConnection, bound from onStart to onStop, drives the toolbar progress ring, and the
 * syncPending flag defers a quick report until the sync completes. Results from child screens set
 * the saved flags that decide whether leaving shows a popup, and are then forwarded to every
 * fragment.
 */
package cn.nordalix.house.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.nordalix.bizbase.util.showWithAllowingStateLoss
import cn.nordalix.bizcore.cache.memory.MemoryCache
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.entity.biz.BasicStatusItemEntity
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode
import cn.nordalix.bizcore.helper.ModuleCodeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.helper.HouseDialogHelper
import cn.nordalix.house.biz.helper.RepossessionTipHelper
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.house.biz.service.issue.IssueSyncService
import cn.nordalix.house.biz.viewmodel.ApartmentViewModel
import cn.nordalix.house.issue.IssueCallback
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenter
import cn.nordalix.house.necessarylog.presenter.CategoryNecessaryLogPresenterImpl
import cn.nordalix.house.necessarylog.presenter.RefreshCallback
import cn.nordalix.house.databinding.ApartmentActivityBinding
import cn.nordalix.house.domain.bo.TaskInfoBO
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.config.IssueFilterViewConfig
import cn.nordalix.house.ui.activity.issue.IssueAddActivity
import cn.nordalix.house.ui.fragment.BaseIssueListFragment
import cn.nordalix.house.ui.fragment.CategoryNecessaryFragment
import cn.nordalix.house.ui.fragment.CheckItemListFragment
import cn.nordalix.house.ui.fragment.IssueBottomSheetDialogFragment
import cn.nordalix.house.ui.fragment.PlanCheckFragment
import cn.nordalix.house.ui.fragment.ReportCheckFragment
import cn.nordalix.house.ui.fragment.TaskIssueListFragment
import cn.nordalix.house.util.AppTypeUtil
import cn.nordalix.publicui.ui.spinner.SelectAreaSpinner
import cn.nordalix.publicui.ui.spinner.SelectCategorySpinner
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.TitleActivity
import cn.nordalix.widget.adapter.DynamicFragmentPagerAdapter
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.filter.BaseConditionFilterView
import cn.nordalix.widget.filter.OnClearListener as ResultListener
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.progress.CircleProgressBar
import cn.nordalix.widget.spinner.BaseStatusSpinner
import cn.nordalix.widget.spinner.ToolbarMenuSpinner
import cn.nordalix.house.widget.filter.IssueFilterView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout

import common.base.util.display.DensityUtil
import common.ui.dialog.listener.ConfirmDialogListener

/**
 * Implements IssueCallback through notifyIssues, RefreshCallback through an empty refresh, and the
 * bottom sheet's dismiss listener, which reloads plan fragments.
 */
class ApartmentActivity : TitleActivity(), IssueCallback, RefreshCallback, IssueBottomSheetDialogFragment.OnDismissListener {
    /**
     * Fetched on first use, which is in initTaskInfo. ViewModelProviders scopes the instance to
     * this activity, so it survives configuration changes.
     */
    private val viewModel: ApartmentViewModel by lazy {
        ViewModelProviders.of(this).get(ApartmentViewModel::class.java)
    }
    private lateinit var viewBinding: ApartmentActivityBinding
    private lateinit var cpb_progress: CircleProgressBar
    private lateinit var iv_sync: ImageView
    private lateinit var iv_hint: ImageView
    private lateinit var tvReport: TextView
    /**
     * Built on the first tap of the filter button by initFilterView and null until then, so every
     * use goes through a safe call.
     */
    private var filterView: IssueFilterView? = null
    private lateinit var taskInfoBO: TaskInfoBO
    /**
     * Connected in onStart and disconnected in onStop, so sync callbacks reach SyncCallback only
     * while the activity is started.
     */
    private val syncConnection = SyncConnection()
    private lateinit var adapter: DynamicFragmentPagerAdapter
    /**
     * Must be assigned before initView runs, because initView calls loadNecessaryLogs on it to
     * decide whether the necessary-check tab exists.
     */
    lateinit var mPresenter: CategoryNecessaryLogPresenter
    /**
     * Set once in initView. It controls the report status bar, the toolbar report controls,
     * updateReportStatus and the leave popup in showReportPopupIfNeeded.
     */
    private var reportEnabled = false
    /**
     * Set only in onActivityResult and never cleared here. Together with planSaved it lets
     * showReportPopupIfNeeded stop a back press.
     */
    private var issueSaved = false
    private var planSaved = false
    /**
     * Copied from the view model in initView together with measureInput. They decide which toolbar
     * menu entries exist and whether the single report button gives way to the menu.
     */
    private var quickReport = false
    /**
     * Set by the quick report when local issues must be synced first. It is read when the sync
     * completes and cleared there, on a sync error, or when there is no network.
     */
    private var syncPending = false
    /**
     * When true, buildMenuItems adds the measure data input entry at the top of the toolbar menu.
     */
    private var measureInput = false
    /**
     * The user's current filter. It starts from getFilterConditionBasic, and the spinners and
     * filter panel then write area, category, check item and status lists into it. Other code
     * receives clones through getFilterCondition and buildFilterCondition.
     */
    private var filterViewCondition = IssueFilterCondition()
    /**
     * 选择人员的类型：1 验收人，2 整改人，3 整改跟进人
     */
    private var selectType = 2
    private var care = false
    private val issueTypeEntityList: ArrayList<BasicStatusItemEntity> by lazy {
        arrayListOf(BasicStatusItemEntity("", resources.getString(R.string.house_all_issue)),
            BasicStatusItemEntity("TODO_ISSUE", resources.getString(R.string.house_mine_todo)))
    }
    /**
     * A single list that updateStatusItems clears and refills on every count update.
     */
    private val statusItems = ArrayList<BasicStatusItemEntity>()
    private val issueSyncService = ARouter.getInstance().navigation(IssueSyncService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initTaskInfo, because initView, which it calls, reads
        // views through it.
        viewBinding = ApartmentActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initTaskInfo()
    }

    /**
     * 初始化任务数据，区域不存在时直接退出
     */
    private fun initTaskInfo() {
        // The "TASK_INFO" extra is required, and start() always puts it. A missing extra makes the
        // non-null cast throw.
        taskInfoBO = intent.getSerializableExtra("TASK_INFO") as TaskInfoBO
        val taskId = taskInfoBO.taskId
        val areaId = taskInfoBO.areaId
        val roleTypeList = taskInfoBO.roleTypeList
        // An unknown area ends the screen before the view model is initialised, so none of the
        // view setup below runs.
        if (ARouter.getInstance().navigation(AreaBaseService::class.java).getArea(areaId) == null) {
            ToastUtil.showToast(this, R.string.load_data_error)
            finish()
            return
        }
        // The role list is copied into a new ArrayList before it is handed to the view model.
        viewModel.initData(taskId, areaId, ArrayList(roleTypeList))
        filterViewCondition = getFilterConditionBasic()
        mPresenter = CategoryNecessaryLogPresenterImpl(this)
        // Observed with this activity as lifecycle owner. Null maps are ignored, and each non-null
        // map rebuilds the status spinner items. Counting is started from the status spinner's
        // onOpen.
        viewModel.countLiveData.observe(this, Observer<Map<Int, Int>> { map ->
            if (map != null) {
                updateStatusItems(map)
            }
        })
        initView(taskId)
    }

    private fun initView(taskId: Long) {
        setToolbarTitleText(viewModel.getAreaTitle(viewModel.area))
        val cls = viewModel.task.category_cls
        val repairerOnly = AppointHelper.allRole20(viewModel.roleTypeList)
        // The report features need a receive-type category cls and a user who is not
        // repairer-only. With a repairer-only user they stay off for every cls.
        reportEnabled = ModuleCodeHelper.isReceiveCategoryCls(cls) && !repairerOnly
        quickReport = viewModel.isBulletinExported
        measureInput = viewModel.isMeasureEnabled
        // Tabs are added in a fixed order: 0 plan, 1 issues, 2 check items, and an optional
        // must-check tab at 3. onPageSelected and onBackPressed rely on these positions.
        adapter = DynamicFragmentPagerAdapter(supportFragmentManager)

        // Only the plan fragment receives arguments, the task id and the category cls.
        val bundle = Bundle()
        bundle.putLong("TASK_ID", taskId)
        bundle.putInt("CATEGORY_CLS", cls)
        val planFragment: Fragment = PlanCheckFragment()
        planFragment.arguments = bundle
        adapter.addFragment(planFragment, getString(R.string.house_issue_model_plan))
        adapter.addFragment(TaskIssueListFragment(), getString(R.string.house_issue_model_issue))
        adapter.addFragment(CheckItemListFragment(), getString(R.string.house_issue_model_category))
        // The necessary logs are loaded for every task, but the result is only used by the else
        // branch below.
        val necessaryCategories = mPresenter.loadNecessaryLogs(viewModel.task, viewModel.area)
        // For example, a receive-type cls with a non-repairer user gets ReportCheckFragment at
        // position 3. A cls of 28 with at least one necessary category gets
        // CategoryNecessaryFragment. Otherwise the pager keeps three tabs.
        if (ModuleCodeHelper.isReceiveCategoryCls(cls) && !repairerOnly) {
            adapter.addFragment(ReportCheckFragment(), getString(R.string.house_tab_must_check))
        } else {
            val categoryCls = viewModel.task.category_cls
            if (categoryCls != null && categoryCls == 28 && !repairerOnly && !necessaryCategories.isEmpty()) {
                adapter.addFragment(CategoryNecessaryFragment(), getString(R.string.house_tab_must_check))
            }
        }
        viewBinding.vpList.adapter = adapter
        viewBinding.vpList.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Only the issue tab keeps the add-issue button. This listener only hides it, and
                // showing it is left to callers of setAddIssueVisibility.
                if (position != 1) {
                    setAddIssueVisibility(View.GONE)
                }
                // Position 3, the must-check tab, hides the app bar and drops the scrolling
                // behaviour. Positions 0 to 2 restore both.
                if (position > 2) {
                    setBarsVisibility(View.GONE)
                } else {
                    setBarsVisibility(View.VISIBLE)
                }
                // Passing the new position makes selectFragmentPage refresh the page just
                // selected, through adapter.getItem.
                selectFragmentPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        viewBinding.tab.isTabIndicatorFullWidth = false
        // Tab titles come from the adapter's page titles given in addFragment.
        viewBinding.tab.setupWithViewPager(viewBinding.vpList)

        // 标题栏右侧的同步和报告按钮
        val funView = layoutInflater.inflate(R.layout.house_layout_apartment_fun, null)
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height. Gravity 5 is Gravity.RIGHT,
        // which pins the view to the toolbar's end.
        val layoutParams = Toolbar.LayoutParams(-2, -1, 5)
        getToolbar().addView(funView, layoutParams)
        cpb_progress = funView.findViewById(R.id.cpb_progress)
        cpb_progress.pauseable = false
        iv_sync = funView.findViewById(R.id.iv_sync)
        iv_hint = funView.findViewById(R.id.iv_hint)
        // This click handler is also what startSync triggers through performClick, so a quick
        // report goes through the same network check and sync start.
        iv_sync.setOnClickListener {
            checkSyncPlan()
        }
        tvReport = funView.findViewById(R.id.tv_report)
        // Unlike the other toolbar controls, this view is looked up in the activity's own layout,
        // not in funView.
        val tvReportType = findViewById<TextView>(R.id.tv_report_type)
        // Opens the native InspectionReportActivity. The quick report entry instead opens a web
        // page through openInspectionReport.
        tvReport.setOnClickListener {
            InspectionReportActivity.launch(this,  viewModel.task.task_id, viewModel.area.id)
        }
        // A new ToolbarMenuSpinner and item list are built on every tap, so the entries always
        // follow the current quickReport and measureInput.
        tvReportType.setOnClickListener {
            val spinner = ToolbarMenuSpinner(this)
            spinner.setmListener(object : ToolbarMenuSpinner.MenuSelectListener {
                override fun onMenuItemSelected(item: ToolbarMenuSpinner.MenuItem) {
                    // Entries are told apart by title resource id. The inspection report entry
                    // reuses tvReport's click handler instead of repeating it.
                    when (item.titleResId) {
                        R.string.building_inspection_report -> tvReport.performClick()
                        R.string.house_quick_report -> startSync()
                        R.string.house_measure_data_input -> openMeasureDataInput()
                    }
                }

                override fun onDismiss() {}
            })
            spinner.show(tvReportType, buildMenuItems())
        }
        // With reporting on and neither quick report nor measure input, only the plain report
        // button shows. With either flag set, the type menu shows instead. With reporting off,
        // tvReport is hidden and tvReportType keeps its layout visibility.
        if (reportEnabled) {
            if (!quickReport && !measureInput) {
                tvReport.visibility = View.VISIBLE
            } else {
                tvReport.visibility = View.GONE
                tvReportType.visibility = View.VISIBLE
            }
        } else {
            tvReport.visibility = View.GONE
        }
        viewBinding.layoutReport.root.visibility = if (reportEnabled) View.VISIBLE else View.GONE
        viewBinding.layoutReport.tvDetail.setOnClickListener {
            // Shows the tip for the stored report of this task and area. If none is stored yet, a
            // new one is created from the task and area.
            val report = HouseReportService.getInstance().loadReportByTaskAndArea(taskInfoBO.taskId, taskInfoBO.areaId)
                ?: HouseReportService.getInstance().createReport(viewModel.task, viewModel.area)
            RepossessionTipHelper.showTipDialog(this, report)
        }
        viewBinding.tvFilter.setOnClickListener {
            // initFilterView creates the panel only once, but it reapplies the current condition
            // on every tap.
            initFilterView()
            filterView?.show()
        }
        viewBinding.btnAddIssue.setOnClickListener {
            // Returning with result code 10, 11 or 12 under this request code sets issueSaved in
            // onActivityResult.
            IssueAddActivity.start(this, viewModel.task.task_id, viewModel.area.id, REQUEST_CREATE_OR_EDIT_ISSUE)
        }
        initIssueTypeSpinner()
        initIssueStatusSpinner()
        // Marking the status spinner stale right away makes its first open trigger a count.
        refreshStatusSpinner()
        initAreaSpinner()
        initCategorySpinner()
    }

    private fun initAreaSpinner() {
        val spinner = viewBinding.spinnerArea
        spinner.setOnOperationSpinnerListener(object : SelectAreaSpinner.OnOperationListener {
            override fun onPopupOpened() {
                // Both branches pass whether the basic task-and-area condition is within the view
                // model's count limit, plus a cloned filter condition. A disabled spinner reloads
                // only when it has been marked stale.
                if (spinner.getIsEnabled()) {
                    spinner.loadData(viewModel.isWithinCountLimit(getFilterConditionBasic()), buildFilterCondition())
                } else if (spinner.needUpdate) {
                    spinner.refresh(viewModel.isWithinCountLimit(getFilterConditionBasic()), buildFilterCondition())
                }
                spinner.hide()
            }

            override fun onAreaSelected(area: Area?) {
                // A null area, or one without an id, clears the area filter, so all areas under
                // the task area are included.
                filterViewCondition.areaIdInPathList = if (area?.id != null) arrayListOf(area.id) else null
                // A new area changes the counts and options of the other spinners, so those two
                // are marked stale. The area spinner itself is not.
                refreshStatusSpinner()
                refreshCategorySpinner()
                selectFragmentPage()
            }
        })
        val bundle = Bundle()
        bundle.putLong("PROJECT_ID", viewModel.task.project_id)
        bundle.putLong("AREA_ID", viewModel.area.id)
        spinner.initView(this, this, "/house/service/select/filter_area_2", bundle, false, buildFilterCondition())
    }

    private fun initCategorySpinner() {
        val spinner = viewBinding.spinnerCategory
        spinner.setOnOperationSpinnerListener(object : SelectCategorySpinner.SpinnerOperationListener {
            override fun onPopupOpened() {
                val rootCategoryKeys = arrayListOf(viewModel.task.root_category_key)
                if (spinner.isSelectable()) {
                    // The category cls passed is the first one listed for the module by
                    // AppTypeUtil.
                    spinner.loadCategories(AppTypeUtil.listCategoryClsByModule()[0], viewModel.getTeamId(),
                        rootCategoryKeys, false, viewModel.isWithinCountLimit(getFilterConditionBasic()), buildFilterCondition())
                } else if (spinner.isNeedUpdate()) {
                    spinner.refreshCategories(AppTypeUtil.listCategoryClsByModule()[0], viewModel.getTeamId(),
                        rootCategoryKeys, false, viewModel.isWithinCountLimit(getFilterConditionBasic()), buildFilterCondition())
                }
                spinner.hide()
            }

            override fun onCategorySelected(node: CategoryCheckItemNode?) {
                // Category and check item are set independently. A null node clears both, and a
                // category-only node clears the check-item filter.
                if (node?.category?.key != null) {
                    filterViewCondition.categoryKeyList = arrayListOf(node.category!!.key)
                } else {
                    filterViewCondition.categoryKeyList = null
                }
                if (node?.checkItem?.key != null) {
                    filterViewCondition.checkItemKeyList = arrayListOf(node.checkItem!!.key)
                } else {
                    filterViewCondition.checkItemKeyList = null
                }
                // Marks the status and area spinners stale but not this one, mirroring
                // onAreaSelected.
                refreshStatusSpinner()
                refreshAreaSpinner()
                selectFragmentPage()
            }
        })
        spinner.initView(this, this, "/house/service/select/filter_category", false, false)
    }

    private fun initIssueTypeSpinner() {
        val spinner = viewBinding.spinnerIssueType
        spinner.setOnOperationSpinnerListener(object : BaseStatusSpinner.StatusOperationListener<BasicStatusItemEntity> {
            override fun onOpen() {
                spinner.show()
            }

            override fun onItemSelected(item: BasicStatusItemEntity, position: Int) {
                spinner.setTitleName(item.value)
                updateCare(item.id == "TODO_ISSUE")
            }
        })
        spinner.setData(issueTypeEntityList)
        spinner.setTitleName(spinner.resources.getString(R.string.house_all_issue))
    }

    private fun initIssueStatusSpinner() {
        val spinner = viewBinding.spinnerStatus
        spinner.setOnOperationSpinnerListener(object : BaseStatusSpinner.StatusOperationListener<BasicStatusItemEntity> {
            override fun onOpen() {
                // A count is requested only when the spinner was marked stale. The counts come
                // back through countLiveData into updateStatusItems.
                if (spinner.needUpdate) {
                    viewModel.countIssues(this@ApartmentActivity, filterViewCondition, care)
                }
                spinner.show()
            }

            override fun onItemSelected(item: BasicStatusItemEntity, position: Int) {
                spinner.setStatusName(item)
                // Ids are built from Int keys in updateStatusItems, and the all-status entry has
                // id "0". A null or "0" id clears the status filter, while for example "30" gives
                // a status list of [30].
                val status = item.id?.toInt() ?: 0
                filterViewCondition.statusList = if (status != 0) arrayListOf(status) else null
                refreshAreaSpinner()
                refreshCategorySpinner()
                selectFragmentPage()
            }
        })
        spinner.setTitleName(spinner.resources.getString(R.string.building_all_state))
    }

    override fun onStart() {
        super.onStart()
        // A new SyncCallback is registered on every start. checkSyncBtnSyncingState then resets a
        // ring that may have been left visible while the activity was stopped.
        syncConnection.connect(this, 0, SyncCallback()) { }
        checkSyncBtnSyncingState()
    }

    override fun onStop() {
        super.onStop()
        syncConnection.disconnect(this)
    }

    private fun checkSyncBtnSyncingState() {
        // The check runs only while the ring is visible. Any answer other than true, whether false
        // or null, is treated as not running, and the sync icon returns.
        if (cpb_progress.visibility == View.VISIBLE) {
            SyncConnection.runInSyncService(this) {
                if (isRunning(0) != true) {
                    showSyncIdle()
                }
            }
        }
    }

    private fun handleSyncState(syncState: SyncState) {
        // Runs when the sync reports a total of 2. It clears the memory cache, marks the spinners
        // stale, refreshes the current page and restores the sync icon. It re-enables the report
        // button that checkSyncPlan disabled.
        MemoryCache.getInstance().clear()
        refreshSpinners()
        selectFragmentPage()
        showSyncIdle()
        (adapter.getPrimaryFragment() as? CategoryNecessaryFragment)?.refresh()
        tvReport.isEnabled = true
        // A quick report that was waiting on this sync dismisses its loading dialog and now opens
        // the web report. Otherwise the user only gets a sync-done toast.
        if (syncPending) {
            LoadingDialog.getInstance().dismiss()
            syncPending = false
            openInspectionReport()
        } else {
            ToastUtil.showToast(activityContext, getString(R.string.sync_done))
        }
    }

    private fun refreshSpinners() {
        // This only flags the spinners. The data reloads when each spinner's popup is next opened.
        refreshStatusSpinner()
        refreshAreaSpinner()
        refreshCategorySpinner()
    }

    private fun refreshStatusSpinner() {
        viewBinding.spinnerStatus.needUpdate = true
    }

    private fun refreshAreaSpinner() {
        viewBinding.spinnerArea.needUpdate = true
    }

    private fun refreshCategorySpinner() {
        viewBinding.spinnerCategory.setNeedUpdate(true)
    }

    /**
     * 是否关心
     * @param isCare
     */
    private fun updateCare(isCare: Boolean) {
        care = isCare
        // Keeps the filter panel's care state in step with the issue-type spinner, once the panel
        // exists.
        filterView?.setCare(isCare)
        refreshSpinners()
        selectFragmentPage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so results of child screens show up. The sync check
        // waits 300 ms and is skipped offline, so a resume without network does not trigger
        // checkSyncPlan's no-network dialog.
        updateReportStatus()
        refreshSpinners()
        iv_sync.postDelayed({
            if (NetworkUtil.isNetworkAvailable(this@ApartmentActivity)) checkSyncPlan()
        }, 300L)
    }

    /**
     * 设置顶部栏的可见性，隐藏时去掉列表的滚动联动
     * @param visibility
     */
    private fun setBarsVisibility(visibility: Int) {
        viewBinding.appBarLayout.visibility = visibility
        setViewPagerBehavior(visibility == View.VISIBLE)
    }

    private fun setViewPagerBehavior(hasBehavior: Boolean) {
        // This cast requires vpList to be a direct child of a CoordinatorLayout.
        val layoutParams = viewBinding.vpList.layoutParams as CoordinatorLayout.LayoutParams
        var behavior: CoordinatorLayout.Behavior<*>? = null
        if (hasBehavior) {
            // ScrollingViewBehavior places the pager below the AppBarLayout and ties its scrolling
            // to the bar. With null, the pager is laid out without reference to the hidden bar.
            behavior = AppBarLayout.ScrollingViewBehavior()
        }
        layoutParams.behavior = behavior
    }

    fun updateReportStatus() {
        if (reportEnabled) {
            // The status is resolved from the stored report for this task and area together with
            // whether any issue exists there.
            val status = RepossessionTipHelper.resolveStatus(taskInfoBO.taskId, taskInfoBO.areaId, hasIssues())
            updateReportStatusView(status)
        }
    }

    private fun updateReportStatusView(status: Int) {
        // Only codes 1 to 4 change the view. Any other value leaves the previous icon, text and
        // colour as they were.
        when (status) {
            1 -> {
                viewBinding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_wait_receive_yellow)
                viewBinding.layoutReport.tvStatus.text = resources.getString(R.string.building_wait_receive)
                viewBinding.layoutReport.tvStatus.setTextColor(resources.getColor(R.color.house_apartment_wait_receive))
            }
            2 -> {
                viewBinding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_receive)
                viewBinding.layoutReport.tvStatus.text = resources.getString(R.string.building_already_receive)
                viewBinding.layoutReport.tvStatus.setTextColor(resources.getColor(R.color.house_apartment_receive))
            }
            3 -> {
                viewBinding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_checking)
                viewBinding.layoutReport.tvStatus.text = resources.getString(R.string.house_checking)
                viewBinding.layoutReport.tvStatus.setTextColor(resources.getColor(R.color.house_apartment_checking))
            }
            4 -> {
                viewBinding.layoutReport.imageStatus.setImageResource(R.mipmap.ic_apartment_reject)
                viewBinding.layoutReport.tvStatus.text = resources.getString(R.string.other)
                viewBinding.layoutReport.tvStatus.setTextColor(resources.getColor(R.color.house_apartment_other))
            }
        }
    }

    /**
     * 当前任务区域下是否有缺陷
     */
    private fun hasIssues(): Boolean {
        // Queries by task and area path only, ignoring the user's filters. It returns true when at
        // least one issue is found.
        val condition = IssueFilterCondition()
        condition.taskId = taskInfoBO.taskId
        condition.areaIdInPath = taskInfoBO.areaId
        val issueList = HouseIssueService.getInstance().queryIssues(condition)
        val statusCount = SparseIntArray()
        for (issue in issueList) {
            val status = issue.status
            statusCount.put(status, statusCount.get(status, 0) + 1)
        }
        return issueList.size != 0
    }

    fun getFilterCondition(): IssueFilterCondition {
        // The clone keeps callers from changing filterViewCondition. AppointHelper then applies
        // the care flag and the user's roles to the copy.
        val condition = filterViewCondition.clone()
        return AppointHelper.buildFilterCondition(care, viewModel.roleTypeList, condition)
    }

    private fun buildFilterCondition(): IssueFilterCondition {
        // Same result as getFilterCondition. The spinners receive it when they load or refresh.
        val condition = filterViewCondition.clone()
        return AppointHelper.buildFilterCondition(care, viewModel.roleTypeList, condition)
    }

    override fun onBackPressed() {
        // The result is set before any early return. Every way out, including finish() from the
        // dialogs below, returns RESULT_OK with the area id.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putLong("AREA_ID", viewModel.area.id)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)

        // Each step can consume the back press: an open filter panel closes first, then the
        // current fragment may intercept, then the leave popup may show.
        if (filterView?.dismissIfShowing() == true) {
            return
        }

        val currentFragment = adapter.getPrimaryFragment()
        if (currentFragment != null && currentFragment is BaseFragment.BackPressInterceptor && currentFragment.shouldIntercept()) {
            return
        }

        if (showReportPopupIfNeeded()) {
            return
        }
        // A fourth tab exists only when index 3 was added. If it is a CategoryNecessaryFragment,
        // the safe cast yields null and the page counts as saved.
        if (adapter.getCount() > 3) {
            val reportFragment = adapter.getItem(3) as? ReportCheckFragment
            val unsaved = reportFragment?.reportPageView() ?: false
            if (unsaved) {
                // OK deletes the empty report and finishes. Cancel keeps the user on the screen
                // without deleting anything.
                AlertDialog.Builder(this)
                        .setMessage(R.string.house_back_not_save_data)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok) { dialog, _ ->
                            HouseReportService.getInstance().deleteEmptyReport(taskInfoBO.taskId, taskInfoBO.areaId)
                            dialog.dismiss()
                            this@ApartmentActivity.finish()
                        }
                        .show()
                return
            }
        }

        // On a normal exit, an empty report for this task and area is removed before the activity
        // closes.
        HouseReportService.getInstance().deleteEmptyReport(taskInfoBO.taskId, taskInfoBO.areaId)
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // The toolbar home button goes through onBackPressed, so it gets the same popups and
        // cleanup.
        if (v.id == android.R.id.home) {
            onBackPressed()
        }
    }

    /**
     * 得到基础数据
     * @return
     */
    private fun getFilterConditionBasic(): IssueFilterCondition {
        // Holds only project, task and area. It is the starting filter and the condition used for
        // the count-limit checks.
        val issueFilterCondition = IssueFilterCondition()
        issueFilterCondition.projectId = viewModel.task.project_id
        issueFilterCondition.taskId = viewModel.task.task_id
        issueFilterCondition.areaIdInPath = viewModel.area.id
        return issueFilterCondition
    }

    fun setAddIssueVisibility(visibility: Int) {
        viewBinding.btnAddIssue.visibility = visibility
    }

    private fun updateStatusItems(issueStatistic: Map<Int, Int>) {
        // For example, a map {20: 3, 30: 2} yields "all (5)" first and then one entry per status
        // in map order. An empty map yields a single all-status entry with 0. Unknown keys keep an
        // empty name but still show their count.
        statusItems.clear()
        if (issueStatistic.isEmpty()) {
            statusItems.add(BasicStatusItemEntity(0.toString(), resources.getString(R.string.building_all_state)
                    + String.format(resources.getString(R.string.house_num), 0)))
        } else {
            var sum = 0
            for ((key, value) in issueStatistic) {
                val statusName = when (key) {
                    10 -> resources.getString(R.string.record)
                    20 -> resources.getString(R.string.wait_appoint)
                    30 -> resources.getString(R.string.wait_repair)
                    50 -> resources.getString(R.string.wait_audit)
                    60 -> resources.getString(R.string.pass_audit)
                    70 -> resources.getString(R.string.had_cancel)
                    90 -> resources.getString(R.string.wait_confirm)
                    else -> ""
                }
                sum += value
                statusItems.add(BasicStatusItemEntity(key.toString(), statusName + String.format(resources.getString(R.string.house_num), value)))
            }
            // Added at index 0 after the loop, so the all-status entry always sits first with the
            // summed count.
            statusItems.add(0, BasicStatusItemEntity(0.toString(),
                    resources.getString(R.string.building_all_state) + String.format(resources.getString(R.string.house_num), sum)))
        }
        viewBinding.spinnerStatus.setData(statusItems)
        viewBinding.spinnerStatus.updateStatusList(statusItems)
    }

    private fun buildMenuItems(): List<ToolbarMenuSpinner.MenuItem> {
        // Entries come in a fixed order: measure input, then quick report, then the inspection
        // report, which is always present.
        val items = ArrayList<ToolbarMenuSpinner.MenuItem>()
        if (this.measureInput) {
            items.add(ToolbarMenuSpinner.MenuItem(R.string.house_measure_data_input))
        }
        if (this.quickReport) {
            items.add(ToolbarMenuSpinner.MenuItem(R.string.house_quick_report))
        }
        items.add(ToolbarMenuSpinner.MenuItem(R.string.building_inspection_report))
        return items
    }

    /**
     * The popup needs all of these: reporting on, a stored report, popup_switch equal to 1, a
     * report status other than 2, and a saved issue or plan. For example, a status of 1 after
     * saving an issue shows the popup, while a status of 2 never does.
     */
    private fun showReportPopupIfNeeded(): Boolean {
        if (!reportEnabled) {
            return false
        }
        val report = HouseReportService.getInstance().loadReportByTaskAndArea(taskInfoBO.taskId, taskInfoBO.areaId)
        if (report != null) {
            val popupCondition = HouseReportService.getInstance().getReceiveCondition(report)
            if (popupCondition != null && popupCondition.popup_switch == 1) {
                val status = report.status
                if ((status == null || status != 2) && (issueSaved || planSaved)) {
                    AlertDialog.Builder(this).setMessage(popupCondition.popup_content)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok) { dialog, _ ->
                                dialog.dismiss()
                                this@ApartmentActivity.finish()
                            }
                            .show()
                    // Returns true whether the user will pick OK or cancel, so this back press
                    // stops here. Only OK finishes the screen.
                    return true
                }
            }
        }
        return false
    }

    override fun onDismiss() {
        // Plan fragments are refreshed after the issue bottom sheet closes, wherever they sit in
        // the fragment manager.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is PlanCheckFragment) {
                fragment.refresh()
            }
        }
    }

    private fun checkSyncPlan() {
        // Offline, it shows the no-network dialog and clears syncPending, so a quick report does
        // not wait for a sync that never starts.
        if (!NetworkUtil.isNetworkAvailable(activityContext)) {
            AlertDialogs.showNoNetworkDialog(activityContext)
            syncPending = false
            return
        }
        val plan = viewModel.buildSyncPlan()
        syncConnection.startSync(plan)
        // The report button stays disabled until handleSyncState re-enables it when the sync
        // completes.
        tvReport.isEnabled = false
    }

    private fun showSyncProgress(progress: Int, max: Int) {
        // The ring replaces both the sync icon and the hint icon while progress is reported.
        cpb_progress.visibility = View.VISIBLE
        iv_sync.visibility = View.GONE
        iv_hint.visibility = View.GONE
        cpb_progress.max = max
        cpb_progress.setProgress(progress)
    }

    private fun showSyncIdle() {
        iv_sync.visibility = View.VISIBLE
        cpb_progress.visibility = View.GONE
        // The hint icon follows viewModel.hasUploadableData(), not this activity's hasIssues().
        val status = viewModel.hasUploadableData()
        iv_hint.visibility = if (status) View.VISIBLE else View.GONE
    }

    private fun showSyncError(e: BizException) {
        showSyncIdle()
        // Confirm retries with checkSyncPlan. onError has already cleared syncPending, so a
        // retried sync ends with the toast and does not open the quick report.
        BizExceptionHelper.showExceptionDialog(activityContext as Activity, e, object : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                checkSyncPlan()
                dialog.dismiss()
            }
        })
    }

    /**
     * 快速报告：有待上传数据时先同步，同步完成后再打开报告
     */
    private fun startSync() {
        // When viewModel.hasUploadableData() is true, the report opens only after the sync finishes (see
        // handleSyncState). Otherwise it opens at once.
        if (viewModel.hasUploadableData()) {
            // The flag must be set before the click starts the sync, because SyncCallback and
            // handleSyncState read it as the sync moves on.
            syncPending = true
            iv_sync.performClick()
        } else {
            openInspectionReport()
        }
    }

    private fun openMeasureDataInput() {
        // Needs a current team and the task's project; without either, nothing happens. The
        // address is the service host plus a path that carries the token, the team id as group_id,
        // the project's team_id as team_id, and then the project, task and area ids.
        val team = ARouter.getInstance().navigation(TeamService::class.java).currentTeam
        if (team != null) {
            val project = ARouter.getInstance().navigation(ProjectService::class.java).getProjectById(taskInfoBO.projectId)
            if (project != null) {
                val builder = StringBuilder().append(ServerConfigHelper.getServiceHost())
                val path = String.format("/public/app3/measure/logging_data.html?token=%s&group_id=%d&team_id=%d&project_id=%d&task_id=%d&house_id=%d",
                        UserPreferences.getInstance().getToken(), team.id, project.team_id,
                        taskInfoBO.projectId, taskInfoBO.taskId, taskInfoBO.areaId)
                val url = builder.append(path).toString()
                val bundle = Bundle()
                bundle.putString("COMMON_URL", url)
                bundle.putBoolean("SHOW_PROGRESS", true)
                // Both web pages open in the same routed web view activity, which receives the
                // address in "COMMON_URL" and has "SHOW_PROGRESS" set.
                val postcard = ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                postcard.with(bundle)
                postcard.navigation(this)
            }
        }
    }

    private fun openInspectionReport() {
        // Built like openMeasureDataInput, with the same parameters, but for the inspection report
        // page with a trailing "#/" fragment.
        val team = ARouter.getInstance().navigation(TeamService::class.java).currentTeam
        if (team != null) {
            val project = ARouter.getInstance().navigation(ProjectService::class.java).getProjectById(taskInfoBO.projectId)
            if (project != null) {
                val builder = StringBuilder().append(ServerConfigHelper.getServiceHost())
                val path = String.format("/public/app3/houseqm3/inspection_report.html?token=%s&group_id=%d&team_id=%d&project_id=%d&task_id=%d&house_id=%d#/",
                        UserPreferences.getInstance().getToken(), team.id, project.team_id,
                        taskInfoBO.projectId, taskInfoBO.taskId, taskInfoBO.areaId)
                val url = builder.append(path).toString()
                val bundle = Bundle()
                bundle.putString("COMMON_URL", url)
                bundle.putBoolean("SHOW_PROGRESS", true)
                val postcard = ARouter.getInstance().build("/publicui/activity/jsbridge_webview")
                postcard.with(bundle)
                postcard.navigation(this)
            }
        }
    }

    private fun initFilterView() {
        // The panel and its listeners are created once. Later calls only reapply the condition and
        // config below.
        if (filterView == null) {
            val projectId = viewModel.task.project_id
            val taskId = viewModel.task.task_id

            filterView = IssueFilterView(this, supportFragmentManager)
            // Despite the onClear name, each listener opens a user picker with the current ids
            // preselected. It records selectType so that a result under request code 104 fills the
            // matching list. Repairers are scoped to the task, while followers get a null task.
            filterView?.setRepairerResultListener(object : ResultListener {
                override fun onClear() {
                    val repairerProjectId = viewModel.task.project_id
                    val repairerTaskId = viewModel.task.task_id
                    val userIdsStr = filterView?.userIdsStr ?: ""
                    val title = getString(R.string.building_select_repairer)
                    HouseDialogHelper.startSelectRepairer(this@ApartmentActivity, repairerProjectId, repairerTaskId, true, title, userIdsStr)
                    selectType = 2
                }
            })
            filterView?.setRepairerFollowersResultListener(object : ResultListener {
                override fun onClear() {
                    val userIdsStr = filterView?.followerUserIdsStr ?: ""
                    val title = getString(R.string.building_select_repairer_followers)
                    HouseDialogHelper.startSelectRepairer(this@ApartmentActivity, projectId, null, true, title, userIdsStr)
                    selectType = 3
                }
            })
            filterView?.setCheckerResultListener(object : ResultListener {
                override fun onClear() {
                    val userIdsStr = filterView?.checkerUserIdsStr ?: ""
                    val title = getString(R.string.building_select_checker)
                    HouseDialogHelper.startSelectChecker(this@ApartmentActivity, projectId, taskId, true, title, userIdsStr)
                    selectType = 1
                }
            })
            filterView?.setFilterViewChangeListener(object : BaseConditionFilterView.ConditionFilterChangeListener {
                override fun onHide(changed: Boolean) {
                    // Only a changed filter marks the spinners stale and refreshes the current
                    // page.
                    if (changed) {
                        refreshSpinners()
                        selectFragmentPage()
                    }
                }
            })
            // With a visible navigation bar, the panel's height is set to DensityUtil's content
            // height.
            if (DensityUtil.isNavigationBarVisible(this)) {
                filterView?.setFilterViewHeight(DensityUtil.getContentHeight(this))
            }
        }
        val config = createFilterViewConfig()
        // The shared condition and a new config are passed on every open, so the panel reflects
        // changes made through the spinners.
        filterView?.setIssueCondition(filterViewCondition, config, viewModel.roleTypeList)
    }

    private fun createFilterViewConfig(): IssueFilterViewConfig {
        val config = IssueFilterViewConfig()
        config.isShowSearch = false
        config.isShowTaskFilter = false
        // The checker filter shows only for users whose role list contains 10.
        if (viewModel.roleTypeList.contains(10)) {
            config.isShowChecker = true
        }
        return config
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A plan screen returning result code 10 counts as a saved plan for the leave popup.
            REQUEST_PRE_PLAN_ENTRY_AND_EXIT_PERMISSION -> if (resultCode == 10) {
                planSaved = true
            }
            104 -> {
                // The chosen ids go to the list picked by selectType, which the last listener that
                // opened a picker has set.
                val userIdsStr = data?.getStringExtra("USER_IDS")
                if (userIdsStr != null) {
                    filterView?.setUsersByType(userIdsStr, selectType)
                }
            }
            REQUEST_CREATE_OR_EDIT_ISSUE -> if (resultCode == 11 || resultCode == 10 || resultCode == 12) {
                issueSaved = true
            }
        }
        // Every fragment receives the result after the activity's own handling, whatever the
        // request code.
        for (fragment in supportFragmentManager.fragments) {
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun notifyIssues(issues: List<HouseIssue>) {
        val fragment = IssueBottomSheetDialogFragment.newInstance(issues)
        // The sheet shows even after state is saved. Its dismissal comes back through onDismiss.
        fragment.showWithAllowingStateLoss(supportFragmentManager, IssueBottomSheetDialogFragment.getTag())
    }

    /**
     * 刷新指定位置的页面，未指定时刷新当前页面
     */
    private fun selectFragmentPage(position: Int? = null) {
        // With a position, the fragment comes from adapter.getItem; without one, the adapter's
        // current primary fragment is used.
        val fragment = if (position != null) {
            adapter.getItem(position)
        } else {
            adapter.getPrimaryFragment()
        }
        // Issue-list pages are checked before RefreshCallback. A check-item page first clears its
        // keys, so it reloads with the current filter.
        if (fragment is BaseIssueListFragment) {
            if (fragment is CheckItemListFragment) {
                fragment.clearKeys()
            }
            fragment.reportPageView()
        } else if (fragment is RefreshCallback) {
            fragment.refresh()
        }
    }

    override fun isStatisticsDisabled(): Boolean = false

    /**
     * An empty body satisfies RefreshCallback, so calls to it do nothing here.
     */
    override fun refresh() {}

    /**
     * An inner class, so its callbacks read and change syncPending and the activity's views
     * directly.
     */
    private inner class SyncCallback : SyncConnection.Listener {
        override fun onProgress(progresses: List<SyncProgress>) {
            // Only the first progress entry drives the ring, and first() throws on an empty list.
            val progress = progresses.first()
            showSyncProgress(progress.progress, progress.max)
        }

        override fun onStateChanged(syncState: SyncState) {
            // A total of 0 shows the waiting dialog only during a pending quick report. A total of
            // 2 finishes through handleSyncState, and any other value is ignored.
            val direction = syncState.total
            if (direction == 0) {
                if (syncPending) {
                    LoadingDialog.getInstance().showWithResource(this@ApartmentActivity, R.string.house_quick_report_waiting_for_sync, false)
                }
            } else if (direction == 2) {
                handleSyncState(syncState)
            }
        }

        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            // Dismissing the dialog and clearing syncPending here keeps a failed sync from later
            // opening the quick report.
            LoadingDialog.getInstance().dismiss()
            syncPending = false
            showSyncIdle()
            showSyncError(bizException)
        }

        override fun onMessage(msgBundle: Bundle) {}
    }

    companion object {
        /**
         * onActivityResult also handles the literal request code 104, for user picker results.
         */
        private const val REQUEST_CREATE_OR_EDIT_ISSUE = 106
        private const val REQUEST_PRE_PLAN_ENTRY_AND_EXIT_PERMISSION = 20

        fun start(activity: Activity, bo: TaskInfoBO, requestCode: Int?) {
            val intent = Intent(activity, ApartmentActivity::class.java)
            intent.putExtra("TASK_INFO", bo)
            // With no request code, the screen is started without asking for a result, so the area
            // id that onBackPressed sets never reaches the caller.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
