/*
 * Shows a module board: a list of module titles at the top, a collapsing app bar, and a tab strip
 * whose tabs mirror the board widgets shown in a child BoardListFragment. Three ViewModel LiveData
 * streams drive the views: moduleTitles, boardInfos and widgetBoardInfos. widgetBoardInfos is
 * filtered against the built widgets to choose between showing tabs plus the child fragment, or
 * showing the all-features-closed hint. Choosing a tab scrolls the child list, and the child
 * reports positions back through onModuleSelected; mTabSwitching keeps these two directions from
 * re-triggering each other.
 */
package cn.nordalix.combine.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizbase.entity.rxbus.HideBoardWidgetEvent
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.entity.biz.ModuleBoardInfo
import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.ModuleItemClickListener
import cn.nordalix.combine.adapter.ModuleTitleClickAdapter
import cn.nordalix.combine.biz.util.BoardConfigHelper
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.biz.vm.ModuleBoardViewModel
import cn.nordalix.combine.biz.vm.SelectOrganizationViewModel
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.ModuleWidgetBO
import cn.nordalix.combine.ui.activity.AllModuleActivity
import cn.nordalix.combine.ui.activity.EditBoardOrderActivity
import cn.nordalix.combine.ui.activity.MainActivity
import cn.nordalix.combine.widget.ModuleToolBarBackgroundView
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

class ModuleBoardFragment : BaseFragment(), BoardListFragment.OnModuleSelectedListener {

    /**
     * Scoped to this fragment, while the organization ViewModel below is scoped to hostActivity,
     * so its checkedOrganization is shared with everything else that uses that activity's
     * provider.
     */
    private val mModuleBoardViewModel: ModuleBoardViewModel by lazy { ViewModelProviders.of(this).get(ModuleBoardViewModel::class.java) }
    private val mSelectOrganizationViewModel: SelectOrganizationViewModel by lazy { ViewModelProviders.of(hostActivity).get(SelectOrganizationViewModel::class.java) }

    /**
     * Cached so that repeated onCreateView calls reuse one view tree, and initViews with its
     * observers runs only once.
     */
    private var mRootView: View? = null

    private lateinit var mBoardListFrameLayout: FrameLayout
    private lateinit var mBoardRootLinearLayout: LinearLayout
    private lateinit var mOverviewTextView: TextView
    private lateinit var mAllFeatureClosedHint: CardView

    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mAppBarScrollRootLayout: LinearLayout

    private lateinit var mTabLayout: TabLayout
    private lateinit var mAdapter: ModuleTitleClickAdapter
    /**
     * Set true just before a tab is selected from code, so the next selected or reselected
     * callback only restyles the tab and skips scrolling the child; the listener clears it
     * afterwards.
     */
    private var mTabSwitching: Boolean = false
    /**
     * Starts true so the first onResume in aggregation mode asks the host to load modules.
     */
    private var mNeedRefresh = true

    private val mTabSelectedListener = object : TabLayout.OnTabSelectedListener {

        // Scrolls the child board list to the tab's index, found by its fragment tag. It then
        // always collapses the app bar with animation, even for a null tab.
        private fun loadTabContent(tab: TabLayout.Tab?) {
            if (tab != null) {
                val fragment: BoardListFragment? = childFragmentManager.findFragmentByTag(BoardListFragment.TAG) as BoardListFragment?
                fragment?.scrollToModule(tab.position)
            }
            mAppBarLayout.setExpanded(false, true)
        }

        // A selected tab gets 20sp text, an unselected one gets 16sp; setupTabs relies on these
        // sizes too.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val tvTab = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tvTab?.isSelected = true
            tvTab?.textSize = 20f

            if (!mTabSwitching) {
                loadTabContent(tab)
            }

            mTabSwitching = false
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val tvTab = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
            tvTab?.isSelected = false
            tvTab?.textSize = 16f
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            if (!mTabSwitching) {
                loadTabContent(tab)
            }

            mTabSwitching = false
        }
    }

    /**
     * A level of "project" picks the project title, and any other level picks the company title.
     * The same title goes to both the overview header and the header shown when all features are
     * closed.
     */
    private fun updateOverviewText() {
        val titleResId = when (BoardConfigHelper.getCurrentLevelArg().level) {
            "project" -> R.string.combine_project_overview
            else -> R.string.combine_company_overview
        }
        mOverviewTextView.setText(titleResId)
        mRootView?.findViewById<TextView>(R.id.tv_overview_title_for_all_feature_close)?.setText(titleResId)
    }

    /**
     * The subscription is tied to this fragment's lifecycle. Each HideBoardWidgetEvent hides that
     * module's widget and then reloads the board in its callback. The hide is skipped when there
     * is no context, and stream errors are only printed.
     */
    private fun subscribeHideCollaborationGuideEvent() {
        RxBus.getInstance().toLifecycleObservable(this, HideBoardWidgetEvent::class.java)
                .subscribe({ event ->
                    context?.let { mModuleBoardViewModel.hideBoardWidget(it, event.moduleAppName) { reloadModuleBoard() } }
                }, { it.printStackTrace() })
    }

    /**
     * Result code 10 from request 11 reloads the whole board in the background, while the same
     * result from request 14 reloads only the module list. Any other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            11 -> {
                if (resultCode == 10) {
                    reloadModuleBoard()
                }
            }
            14 -> {
                if (resultCode == 10) {
                    mModuleBoardViewModel.loadModules()
                }
            }
        }
    }

    /**
     * Inflated with a null parent and only on the first call; later calls return the same cached
     * root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.combine_fragment_module_board, null)
            initViews(mRootView!!)
        }

        return mRootView
    }

    /**
     * Outside aggregation mode nothing happens here, neither the refresh nor the event
     * subscription.
     */
    override fun onResume() {
        super.onResume()

        if (!OrganizationHelper.isAggregationMode()) return

        // When either flag is set, a MainActivity host loads modules with false, and both flags
        // are then cleared so this runs once per setting.
        if (mNeedRefresh || isTrackPage) {
            val activity = activity
            if (activity is MainActivity) {
                activity.loadModule(false)
            }
            mNeedRefresh = false
            isTrackPage = false
        }

        subscribeHideCollaborationGuideEvent()
    }

    fun reloadModuleBoard() {
        // Throws if called while the fragment has no context.
        mModuleBoardViewModel.loadInBackground(context!!)
    }

    /**
     * A new instance is always built but only attached when no child with the tag exists; an
     * existing child just receives setData, so it is never replaced.
     */
    private fun addOrUpdateBoardFragment(defaultTeamId: Long, targetTeamId: Long, targetBranchTeamId: Long, widgets: ArrayList<ModuleWidgetBO>) {
        val boardListFragment = BoardListFragment.newInstance(defaultTeamId, targetTeamId, targetBranchTeamId, widgets)
        val fragment = childFragmentManager.findFragmentByTag(BoardListFragment.TAG)
        if (fragment == null) {
            childFragmentManager.beginTransaction()
                    .add(mBoardListFrameLayout.id, boardListFragment, BoardListFragment.TAG)
                    .commit()
        } else {
            (fragment as BoardListFragment).setData(defaultTeamId, targetTeamId, targetBranchTeamId, widgets)
        }
    }

    /**
     * Called by the child with a tab index; the flag makes the resulting tab callback restyle
     * only, instead of scrolling the child back.
     */
    override fun onModuleSelected(position: Int) {
        mTabSwitching = true
        mTabLayout.getTabAt(position)?.select()
    }

    private fun setAllFeatureClosedHintVisible(visible: Boolean) {
        if (visible) {
            mAllFeatureClosedHint.visibility = View.VISIBLE
        } else {
            mAllFeatureClosedHint.visibility = View.GONE
        }
    }

    /**
     * With scroll plus exit-until-collapsed, the header scrolls away down to its collapsed height;
     * flags 0 pin it in place.
     */
    private fun setAppBarScrollFlags(scroll: Boolean) {
        val lp = mAppBarScrollRootLayout.layoutParams as AppBarLayout.LayoutParams
        if (scroll) {
            lp.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            lp.scrollFlags = 0
        }
    }

    private fun applyOverviewVisibility(showOverview: Boolean) {
        if (showOverview) {
            mOverviewTextView.visibility = View.VISIBLE
            mBoardRootLinearLayout.visibility = View.VISIBLE
        } else {
            mOverviewTextView.visibility = View.GONE
            mBoardRootLinearLayout.visibility = View.GONE
        }
    }

    /**
     * The listener is detached while tabs are rebuilt, so removing and adding tabs cannot scroll
     * the child. Example: three infos produce tabs 0..2, labelled by widget_label, all added
     * unselected, with tab 0 pre-sized to 20sp.
     */
    private fun setupTabs(boardInfos: List<ModuleBoardInfo>) {
        mTabLayout.removeOnTabSelectedListener(mTabSelectedListener)
        mTabLayout.removeAllTabs()
        mTabLayout.setTabIndicatorFullWidth(false)

        for (i in boardInfos.indices) {
            val tab = mTabLayout.newTab()
            tab.setCustomView(R.layout.layout_tab_view)
            // The cast throws if layout_tab_view lacks tv_tab_title.
            val tvTab = tab.customView?.findViewById<TextView>(R.id.tv_tab_title) as TextView
            tvTab.text = boardInfos[i].widget_label
            tvTab.isSelected = false
            if (i == 0) {
                tvTab.textSize = 20f
            }
            mTabLayout.addTab(tab, false)
        }

        mTabLayout.addOnTabSelectedListener(mTabSelectedListener)
        // Posted so selection happens after layout; the flag makes this first selection style tab
        // 0 without scrolling.
        mTabLayout.post {
            mTabSwitching = true
            mTabLayout.getTabAt(0)?.select()
        }
    }

    private fun initViews(rootView: View) {
        mBoardListFrameLayout = rootView.findViewById(R.id.fl_board_container)
        mBoardRootLinearLayout = rootView.findViewById(R.id.ll_board_root)
        mOverviewTextView = rootView.findViewById(R.id.tv_overview_title)
        mAllFeatureClosedHint = rootView.findViewById(R.id.cv_all_feature_disable_hint)

        mAppBarLayout = rootView.findViewById(R.id.app_bar_layout)
        mAppBarScrollRootLayout = rootView.findViewById(R.id.ll_app_bar_scroll_root)

        mTabLayout = rootView.findViewById(R.id.tl_board_column)
        val list = ArrayList<ModuleTitleBO>()
        val moduleItemClickListener = object : ModuleItemClickListener {
            override fun onModuleItemClick(organizationId: Long, defaultProjectId: Long, moduleItemBO: ModuleItemBO) {
                // An appId of -1 opens the all-modules screen. Any other id opens that module with
                // the organization and project ids and a fixed source label, and requires an
                // attached activity.
                when (moduleItemBO.appId) {
                    -1L -> AllModuleActivity.startFromFragment(this@ModuleBoardFragment)
                    else -> CombineModuleUtil.openModule(this@ModuleBoardFragment.activity!!, organizationId, defaultProjectId, moduleItemBO.appId, "组织架构-工作台首页")
                }
            }
        }
        // The adapter starts with an empty list and is filled by the moduleTitles observer; its
        // title bar is always hidden.
        mAdapter = object : ModuleTitleClickAdapter(list, moduleItemClickListener) {
            override fun isTitleBarVisible(): Boolean {
                return false
            }
        }

        rootView.findViewById<RecyclerView>(R.id.rv_module_list).adapter = mAdapter
        rootView.findViewById<RecyclerView>(R.id.rv_module_list).layoutManager = LinearLayoutManager(hostActivity)
        rootView.findViewById<RecyclerView>(R.id.rv_module_list).addItemDecoration(DividerItemDecoration(hostActivity, DividerItemDecoration.defaultOrientation))
        rootView.findViewById<ImageView>(R.id.iv_edit_module_board).setOnClickListener {
            EditBoardOrderActivity.start(this@ModuleBoardFragment)
        }
        rootView.findViewById<TextView>(R.id.tv_edit_module_board_for_all_feature_close).setOnClickListener {
            EditBoardOrderActivity.start(this@ModuleBoardFragment)
        }

        // The first title's module count sets the toolbar background's circle offset. An empty
        // list leaves that offset unchanged, but the overview text is refreshed either way.
        mModuleBoardViewModel.moduleTitles.observe(this, Observer {
            mAdapter.setList(it)
            if (!it.isEmpty()) {
                rootView.findViewById<ModuleToolBarBackgroundView>(R.id.view_module_toolbar_bg).setCircleYDiff(it[0].modules.size)
            }
            updateOverviewText()
        })

        // A non-empty board list shows the overview and lets the header scroll; an empty one hides
        // the overview and pins the header.
        mModuleBoardViewModel.boardInfos.observe(this, Observer {
            val showOverview = !it.isEmpty()
            applyOverviewVisibility(showOverview)
            setAppBarScrollFlags(!it.isEmpty())
        })

        // Only infos whose app_name matches some built widget's appName are kept, in their
        // original order. Example: infos A, B, C with widgets built for A and C give tabs A and C.
        mModuleBoardViewModel.widgetBoardInfos.observe(this, Observer {
            val widgets = mModuleBoardViewModel.buildWidgets(it)
            val localBoardInfos = ArrayList<ModuleBoardInfo>().apply {
                it.forEach { boardInfo ->
                    if (widgets.any { w -> w.appName == boardInfo.app_name }) {
                        add(boardInfo)
                    }
                }
            }

            // The child fragment is added or updated only when an organization is selected; that
            // organization's projectId is passed as the branch team id.
            if (localBoardInfos.isNotEmpty()) {
                applyOverviewVisibility(true)
                setAllFeatureClosedHintVisible(false)
                setAppBarScrollFlags(true)
                setupTabs(localBoardInfos)
                OrganizationHelper.getSelectedOrganization()?.let { organization ->
                    addOrUpdateBoardFragment(mModuleBoardViewModel.getTeamId(), organization.teamId, organization.projectId, widgets)
                }
            } else {
                // 没有可显示的看板组件时，隐藏概览并提示所有功能已关闭
                localBoardInfos.addAll(mModuleBoardViewModel.boardInfos.value!!)
                // Falls back to boardInfos, which must already hold a value because of the !!
                // above. If the board has infos but none has a widget, the overview hides and the
                // closed hint shows. If both lists are empty, this branch changes nothing, and the
                // boardInfos observer handles that case.
                if (!localBoardInfos.isEmpty()) {
                    applyOverviewVisibility(false)
                    setAllFeatureClosedHintVisible(true)
                    setAppBarScrollFlags(false)
                }
            }
        })

        // Any change of the checked organization re-expands the app bar with animation.
        mSelectOrganizationViewModel.checkedOrganization.observe(this, Observer {
            mAppBarLayout.setExpanded(true, true)
        })
    }

    companion object {
        /**
         * The simple class name, which getTagName returns unchanged.
         */
        val TAG = ModuleBoardFragment::class.java.simpleName
        fun getTagName(): String = TAG
    }
}
