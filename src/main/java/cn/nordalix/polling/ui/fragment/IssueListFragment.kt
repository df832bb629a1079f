/*
 * Shows the polling issues of one task in a list, with role-dependent tabs, quick filter items and
 * a filter panel that all narrow the same query. onCreateView inflates the layout once, then
 * initData creates the presenter and reads the task, the user's roles, the category keys and the
 * issue uuids. After that, initViews builds the adapter and the tab bar from those roles.
 * refreshList merges the tab, the quick filter, the arguments and the panel's choices into one
 * condition for the adapter, then counts each quick filter on an io thread for the tab badges. A
 * sync event calls resetViews, which drops the cached view so the next onCreateView rebuilds
 * everything with fresh roles.
 */
package cn.nordalix.polling.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.dataobject.PollingIssueDao
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingIssueFilterHelper
import cn.nordalix.polling.biz.helper.PollingRoleHelper
import cn.nordalix.polling.biz.presenter.issue.IssueListPresenter
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.polling.entity.config.BuildIssueConditionConfig
import cn.nordalix.polling.entity.config.IssueListRefreshConfig
import cn.nordalix.polling.entity.event.SyncSuccessEvent
import cn.nordalix.polling.entity.vo.IssuePinnedSectionVO
import cn.nordalix.polling.ui.activity.MainActivity
import cn.nordalix.polling.ui.activity.ViewIssueActivity
import cn.nordalix.polling.ui.widget.filter.IssueListFilterView
import cn.nordalix.polling.adapter.IssueListAdapter
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar
import cn.nordalix.widget.filter.BaseFilterView
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import common.base.constant.BizConstant
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * As a BackPressInterceptor, the fragment lets a back press close the open filter panel before
 * anything else handles it.
 */
class IssueListFragment : BaseFragment(), BaseFragment.BackPressInterceptor {
    /**
     * Cached across onCreateView calls so the list survives view recreation; resetViews sets it to
     * null to force a rebuild.
     */
    private var rootView: View? = null
    private lateinit var presenter: IssueListPresenter
    private var syncSubscription: Disposable? = null
    private var filterView: IssueListFilterView? = null
    private lateinit var issueListAdapter: IssueListAdapter
    private var task: PollingTask? = null
    /**
     * Null when no keys were passed; in that case list rows show their category and the panel
     * offers a category filter.
     */
    private var categoryKeys: List<String>? = null
    private var issueUuids: List<String>? = null
    /**
     * Stays null when the user has no roles, because then the bar gets no tabs and the care
     * condition is never used.
     */
    private var selectedTab: String? = null
    /**
     * Tag of the selected quick item, passed to the condition builder; null means no quick filter.
     */
    private var quickFilter: String? = null
    private val userRoles = ArrayList<Int>()
    /**
     * Order matters: the first entry becomes the default quick filter whenever the care tab is
     * chosen.
     */
    private val quickFilters = ArrayList<String>()


    /**
     * For example, "a,b" becomes ["a","b"], while a missing or empty argument gives null rather
     * than an empty list.
     */
    private fun loadCategoryKeys() {
        val categoryString = arguments?.getString("CATEGORY_KEYS", "")
        categoryKeys = if (TextUtils.isEmpty(categoryString)) null else categoryString?.split(",")
    }

    /**
     * A nonzero, valid TASK_ID argument wins; otherwise the task comes from MainActivity's
     * taskInfo; if neither applies, task keeps its previous value.
     */
    private fun loadTask() {
        val taskId = arguments?.getLong("TASK_ID")
        // getLong returns 0 for a missing key, and taskId is null when there are no arguments, so
        // both mean "no task argument".
        if (taskId != null && taskId != 0L && taskId != BizConstant.INVALID_ID) {
            task = presenter.getPollingTask(taskId)
        } else if ((activity is MainActivity)) {
            val taskHeaderVO = (activity as MainActivity).taskInfo
            taskHeaderVO?.let {
                task = presenter.getPollingTask(it.taskId)
            }
        }
    }

    private fun loadIssueUuids() {
        issueUuids = arguments?.getStringArrayList("LIST")
    }

    /**
     * The presenter must exist before loadTask, which queries through it; roles are loaded only
     * when a task was found, so without one userRoles keeps its earlier contents.
     */
    private fun initData() {
        presenter = IssueListPresenter()
        selectedTab = null
        quickFilter = null
        quickFilters.clear()

        loadTask()
        task?.let {
            loadUserRoles(it.id)
        }
        loadCategoryKeys()
        loadIssueUuids()
    }

    private fun initViews() {
        val rvList = rootView!!.findViewById<RecyclerView>(R.id.rv_list)
        val mtfb = rootView!!.findViewById<MultilayerTabAndFilterBar>(R.id.multilayer_tab_and_filter)
        val context = requireActivity()
        val items = ArrayList<IssuePinnedSectionVO>()
        issueListAdapter = IssueListAdapter(context, items, presenter)
        val itemDecoration = ListItemDecoration(
                ConfigurableMultiItemAdapter.titleType)
        rvList.addItemDecoration(itemDecoration.build())
        rvList.adapter = issueListAdapter
        rvList.layoutManager = LinearLayoutManager(context)
        // Opens the issue with request code 106, which onActivityResult checks to decide whether
        // to refresh; the detail screen receives the task's project, team and the user's roles.
        issueListAdapter.setOnItemClickListener { _, _, position ->
            val item = issueListAdapter.getItem(position)
            val issue = item.pollingIssue!!
            val issueUuid = issue.uuid
            val taskInfoBO = TaskInfoBO(task!!.id)
            taskInfoBO.projectId = task!!.project_id
            taskInfoBO.teamId = task!!.team_id
            taskInfoBO.roleList = userRoles
            ViewIssueActivity.start(this, taskInfoBO, issueUuid, 106)
        }
        rvList.addOnScrollListener(ImageLoader.createScrollListener())

        // Both tabs appear only for users holding at least one role on the task, and the care tab
        // starts selected.
        if (!ListUtils.isEmpty(userRoles)) {
            mtfb.addTab(CARE_TAB, R.string.my_matter)
            mtfb.addTab(DYNAMIC_TAB, R.string.issue_dynamic)
            selectedTab = CARE_TAB
        }
        // Only checkers get tags 20 and 50, only reviewers get the five time buckets, and any
        // other non-empty role set gets 20, 30 and 50; with no roles there are no quick filters.
        // Each tag is registered both in the bar and in quickFilters so the counts line up with
        // the items.
        if (PollingRoleHelper.isOnlyChecker(userRoles)) {
            mtfb.addItem(CARE_TAB, 20.toString(), R.string.wait_appoint)
            mtfb.addItem(CARE_TAB, 50.toString(), R.string.wait_audit)
            quickFilters.add(20.toString())
            quickFilters.add(50.toString())
        } else if (PollingRoleHelper.isOnlyReviewer(userRoles)) {
            mtfb.addItem(CARE_TAB, "EXCEED", R.string.exceed)
            mtfb.addItem(CARE_TAB, "RECENT", R.string.recent)
            mtfb.addItem(CARE_TAB, "THREE_TO_SEVEN", R.string.two_to_seven)
            mtfb.addItem(CARE_TAB, "LONG", R.string.longer)
            mtfb.addItem(CARE_TAB, "NO_TIME", R.string.uncertain)
            quickFilters.add("EXCEED")
            quickFilters.add("RECENT")
            quickFilters.add("THREE_TO_SEVEN")
            quickFilters.add("LONG")
            quickFilters.add("NO_TIME")
        } else if (!ListUtils.isEmpty(userRoles)) {
            mtfb.addItem(CARE_TAB, 20.toString(), R.string.wait_appoint)
            mtfb.addItem(CARE_TAB, 30.toString(), R.string.wait_repair)
            mtfb.addItem(CARE_TAB, 50.toString(), R.string.wait_audit)
            quickFilters.add(20.toString())
            quickFilters.add(30.toString())
            quickFilters.add(50.toString())
        }

        // For example, a checker starts with quickFilter "20", the first item added above.
        if (!ListUtils.isEmpty(quickFilters)) {
            quickFilter = quickFilters[0]
        }

        // The tab listener is only installed when tabs exist, since it relies on quickFilters
        // having an entry.
        if (!TextUtils.isEmpty(selectedTab)) {
            mtfb.selectTab(selectedTab)
            mtfb.setOnTagChangeListener(object : MultilayerTabAndFilterBar.OnTagChangeListener {
                override fun onTabSelected(radioTab: MultilayerTabAndFilterBar.TabInfo) {
                    selectedTab = radioTab.tag
                    // Returning to the care tab re-applies the first quick filter, and the dynamic
                    // tab has none.
                    quickFilter = if (selectedTab == CARE_TAB) quickFilters[0] else null
                    // Tabs with quick filter items refresh once an item is selected
                    if (ListUtils.isEmpty(radioTab.items)) {
                        refreshList()
                    }
                }

                // A null item means the user deselected the current one, so the list falls back to
                // the whole tab.
                override fun onItemSelected(item: MultilayerTabAndFilterBar.FilterItem?) {
                    if (item == null) {
                        quickFilter = null
                    } else {
                        selectedTab = item.groupTag
                        quickFilter = item.tag
                    }
                    refreshList()
                }
            })
        }
        // The panel is created once and reused, so its choices persist between openings; it needs
        // a task because its filters are set up from it.
        mtfb.setOnFilterBtnClickListener(object : MultilayerTabAndFilterBar.OnFilterClickListener {
            override fun onFilterClick() {
                if (task == null) {
                    ToastUtil.showToast(hostActivity, R.string.please_select_task)
                    return
                }
                if (filterView == null) {
                    filterView = IssueListFilterView(this@IssueListFragment.context)
                    val noCategoryKey = ListUtils.isEmpty(categoryKeys)
                    // The second flag is false only for pure reviewers, and the third is true when
                    // no category keys were passed in.
                    filterView!!.setupFilters(task!!, !PollingRoleHelper.isOnlyReviewer(userRoles), noCategoryKey)
                    filterView!!.setFilterViewChangeListener(object : BaseFilterView.FilterCallback {
                        override fun onShown() {}
                        // Resetting the adapter before refreshList clears the old rows, and the
                        // filter button stays highlighted while the panel's choices differ from
                        // the defaults.
                        override fun onHidden(viewChanged: Boolean) {
                            mtfb.setFilterHighlight(viewChanged)
                            issueListAdapter.reset()
                            refreshList()
                        }
                    })
                }
                // The state filter is hidden on the care tab because buildFilterCondition ignores
                // panel status values when isCare is true.
                filterView!!.setStateFilterVisible(!isCareTabSelected)
                filterView!!.show()
            }
        })

    }

    private val isCareTabSelected: Boolean
        get() = !TextUtils.isEmpty(selectedTab) && selectedTab == CARE_TAB

    /**
     * The quick filter list is copied so the io thread iterates a snapshot. Each tag is counted
     * with a care condition, and the CARE tab badge is their sum: counts {"20":3,"50":4} give the
     * tab 7.
     */
    private fun loadQuickFilterCounts() {
        val filters = ArrayList(quickFilters)
        Observable.create(ObservableOnSubscribe<HashMap<String, Int>> { emitter ->
            val counts = HashMap<String, Int>()
            for (quickFilter in filters) {
                val filterCondition = buildFilterCondition(true, quickFilter)
                val count = presenter.countIssues(filterCondition).toInt()
                counts[quickFilter] = count
            }
            emitter.onNext(counts)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ itemCounts ->
                    var totalCount = 0
                    for ((_, value) in itemCounts) {
                        totalCount += value
                    }
                    val tabCounts = HashMap<String, Int>()
                    tabCounts[CARE_TAB] = totalCount
                    // Runs on the main thread after the io work, looking the bar up through the
                    // current view.
                    requireView().findViewById<MultilayerTabAndFilterBar>(R.id.multilayer_tab_and_filter).setTabCounts(tabCounts)
                    requireView().findViewById<MultilayerTabAndFilterBar>(R.id.multilayer_tab_and_filter).setItemCounts(itemCounts)
                }, { it.printStackTrace() })
    }

    /**
     * Registered in onCreate and disposed in onDestroy, so the subscription spans every view the
     * fragment creates.
     */
    private fun subscribeSyncEvent() {
        syncSubscription = RxBus.getInstance().toObservable(SyncSuccessEvent::class.java)
                .subscribe({
                    if (!ListUtils.isEmpty(userRoles)) {
                        resetViews()
                    }
                }, { it.printStackTrace() })
    }

    private fun unsubscribeSyncEvent() {
        if (syncSubscription != null && !syncSubscription!!.isDisposed) {
            syncSubscription!!.dispose()
        }
    }

    /**
     * Returns true only when a showing panel was dismissed; with no panel yet, the back press
     * proceeds normally.
     */
    override fun shouldIntercept(): Boolean {
        return filterView?.dismissIfShowing() ?: false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result codes 10, 11 and 12 from the issue screen trigger a reload; any other result
        // leaves the list as it is.
        if (requestCode == 106) {
            when (resultCode) {
                10, 11, 12 -> refreshList()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeSyncEvent()
    }

    /**
     * Initialisation runs only when no cached view exists, i.e. on first creation or after
     * resetViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceStateBundle: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.polling_fragment_issue_list, container, false)
            initData()
            initViews()
        }
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        unsubscribeSyncEvent()
    }


    override fun onPause() {
        super.onPause()
        presenter.onEvent()
    }

    override fun onResume() {
        super.onResume()
        // isTrackPage acts as a one-shot flag here: it causes a single refresh and is cleared on
        // every resume.
        if (isTrackPage) {
            refreshList()
        }
        isTrackPage = false
    }

    /**
     * Leaves the current view on screen; the nulls only take effect at the next onCreateView. The
     * saved view state is cleared through reflection on Fragment's private field, and a failure
     * there is only printed.
     */
    fun resetViews() {
        filterView = null
        rootView = null
        // Drop the saved view state so the next onCreateView builds a fresh view
        try {
            val field = Fragment::class.java.getDeclaredField("mSavedViewState")
            field.isAccessible = true
            field.set(this, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun refreshList() {
        // The task is reloaded on each refresh, so a change of the MainActivity task is picked up;
        // without a task the list is emptied.
        loadTask()
        if (task == null) {
            issueListAdapter.reset()
            return
        }
        // Detaching every cached PollingIssue entity makes the following queries read current rows
        // instead of greenDAO's identity-scoped copies.
        DbManager.getInstance().daoSession.pollingIssueDao.detachAll()
        val condition = buildFilterCondition(isCareTabSelected, quickFilter)
        val refreshConfig = IssueListRefreshConfig()
        refreshConfig.isShowCategory = ListUtils.isEmpty(categoryKeys)
        // Ordering by plan end date happens only for pure reviewers on the care tab, and it
        // switches the adapter to display type 1.
        if (condition.orderProperty == PollingIssueDao.Properties.Plan_end_on) {
            refreshConfig.showType = 1
        } else {
            refreshConfig.showType = 0
        }
        issueListAdapter.updateFilter(condition, refreshConfig)
        loadQuickFilterCounts()
    }

    /**
     * Replaces the role list in place, because the adapter and TaskInfoBO share this same list
     * object.
     */
    private fun loadUserRoles(taskId: Long?) {
        val userId = UserPreferences.getInstance().userId
        userRoles.clear()
        val roles = presenter.getRoleTypes(taskId, userId)
        userRoles.addAll(roles)
    }

    /**
     * Starts from the helper's condition for the task, roles, category keys and uuids. Only the
     * panel values that are set are then overlaid, and status filters are skipped for care
     * queries. The sort order follows the currently selected tab, not the isCare argument.
     */
    private fun buildFilterCondition(isCare: Boolean, quickFilterValue: String?): PollingIssueFilterCondition {
        val config = BuildIssueConditionConfig(task!!.id, userRoles)
        config.isCare = isCare
        config.quickFilter = quickFilterValue
        config.setCategoryKeyInPathList(categoryKeys)
        // An empty uuid list leaves the condition unrestricted by uuid rather than matching
        // nothing.
        if (!ListUtils.isEmpty(issueUuids)) {
            config.issueUuids = issueUuids
        }
        val condition = PollingIssueFilterHelper.buildFilterCondition(config)
        if (filterView != null) {
            val filterCondition = filterView!!.filterCondition
            if (filterCondition.status != null && !isCare) {
                condition.status = filterCondition.status
            }
            if (filterCondition.statusList != null && !isCare) {
                condition.statusList = filterCondition.statusList
            }
            // A category chosen in the panel replaces the category keys from the arguments.
            if (!ListUtils.isEmpty(filterCondition.categoryKeyInPathList)) {
                condition.categoryKeyInPathList = filterCondition.categoryKeyInPathList
            }
            if (filterCondition.repairEmpty != null) {
                condition.repairEmpty = filterCondition.repairEmpty
            }
            if (filterCondition.repairTimeBegin != null) {
                condition.repairTimeBegin = filterCondition.repairTimeBegin
            }
            if (filterCondition.repairTimeEnd != null) {
                condition.repairTimeEnd = filterCondition.repairTimeEnd
            }
            if (filterCondition.repairerId != null) {
                condition.repairerId = filterCondition.repairerId
            }
            if (!ListUtils.isEmpty(filterCondition.areaIdInPathList)) {
                condition.areaIdInPathList = filterCondition.areaIdInPathList
            }
        }
        if (isCareTabSelected && PollingRoleHelper.isOnlyReviewer(userRoles)) {
            condition.orderProperty = PollingIssueDao.Properties.Plan_end_on
            condition.orderAscOrDesc = "desc"
        } else {
            condition.orderProperty = PollingIssueDao.Properties.Update_at
            condition.orderAscOrDesc = "desc"
        }
        return condition
    }

    companion object {
        val TAG = IssueListFragment::class.java.simpleName
        private const val CARE_TAB = "CARE"
        private const val DYNAMIC_TAB = "DYNAMIC"
        /**
         * Exposes the care tab tag to other classes, because the constant itself is private.
         */
        val careTab: String
            get() = CARE_TAB

        /**
         * Empty category keys or uuid lists are left out, so the loaders read null; the task id is
         * always stored, and 0 or INVALID_ID falls back to MainActivity's task.
         */
        fun newArguments(taskId: Long, categoryKey: String?, issueUuid
        :
        ArrayList<String>?
        )
        :
        Bundle {
            val arg = Bundle()
            arg.putLong("TASK_ID", taskId)
            if (!TextUtils.isEmpty(categoryKey)) {
                arg.putString("CATEGORY_KEYS", categoryKey)
            }
            if (!ListUtils.isEmpty(issueUuid)) {
                arg.putStringArrayList("LIST", issueUuid)
            }
            return arg
        }
    }
}
