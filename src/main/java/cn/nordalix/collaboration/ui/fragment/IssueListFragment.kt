/*
 * Shows a paged, filterable list of collaboration issues for one job class, group and project, and
 * lets the user open, add and sync issues. Arguments read in initArguments seed the shared
 * filterCondition. Tabs, the filter panel and setIssueGroupId then change or replace that
 * condition before calling reloadIssues. reloadIssues resets the view model to page one and loads;
 * the issueListLiveData observer then replaces the adapter list on page one or appends later
 * pages, while loadingLiveData drives the swipe-refresh spinner. Adding an issue goes through a
 * group choice and an issue-type choice, and each choice is skipped when only one option remains.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.vm.CollaborationIssueViewModel
import cn.nordalix.collaboration.biz.vm.CollaborationUploadViewModel
import cn.nordalix.collaboration.entity.bo.IssueTypeItem
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.ui.activity.AddIssueActivity
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.activity.IssueListActivity
import cn.nordalix.collaboration.ui.adapter.IssueListAdapter
import cn.nordalix.collaboration.ui.widget.filter.IssueFilterView
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.filter.BaseConditionFilterView3
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import cn.nordalix.widget.tooltip.TooltipHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.android.material.tabs.TabLayout

import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import common.ui.dialog.listener.ConfirmDialogListener

import it.sephiroth.android.library.tooltip.Tooltip

class IssueListFragment : BaseFragment() {
    companion object Factory {
        val TAG: String = IssueListFragment::class.java.simpleName

        /**
         * The keys written here must match the ones read back in initArguments; issue_grp_id is
         * left out of the bundle entirely when the caller passes null.
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGrpId: Long?): IssueListFragment {
            val fragment = IssueListFragment()
            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("GROUP_ID", groupId)
            args.putLong("PROJECT_ID", projectId)

            if (issueGrpId != null) {
                args.putLong("issue_grp_id", issueGrpId)
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both view models are created lazily on first use and are scoped to this fragment through
     * ViewModelProviders.of(this).
     */
    private val issueListViewModel: CollaborationIssueViewModel by lazy {
        ViewModelProviders.of(this).get(CollaborationIssueViewModel::class.java)
    }

    private val uploadIssueViewModel: CollaborationUploadViewModel by lazy {
        ViewModelProviders.of(this).get(CollaborationUploadViewModel::class.java)
    }

    /**
     * These hold the invalid id until initArguments runs; issueGrpId can also be changed later by
     * setIssueGroupId.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGrpId: Long = BizConstant.LONG_INVALID_NUMBER

    /**
     * rootView is inflated once and reused, so every findViewById below searches the same layout
     * instance.
     */
    private var rootView: View? = null
    private var emptyView: View? = null
    private var adapter: IssueListAdapter? = null
    /**
     * filterView stays null until the first issue field list arrives, and it is reset to null when
     * the fragment is hidden.
     */
    private var filterView: IssueFilterView? = null
    /**
     * Shared query state: tab selection sets issue_related_type, setIssueGroupId sets
     * issue_grp_id, and a confirmed filter replaces the whole object; loadData always sends
     * whichever instance is current.
     */
    private var filterCondition = IssueFilterCondition()


    /**
     * Copies the arguments into fields and the filter condition, then registers the list and
     * loading observers; onCreateView runs it once, before initViews.
     */
    private fun initArguments() {
        jobClsId = arguments?.getLong("job_cls_id") ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        // A missing key and a null arguments both fall back to the invalid id, so a fragment built
        // with a null issueGrpId reads the invalid id here.
        issueGrpId = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER

        // The ids are seeded here, before initViews adds the tabs, so the first load already
        // carries them.
        filterCondition.let {
            it.job_cls_id = jobClsId
            it.project_id = projectId
            it.issue_grp_id = issueGrpId
        }

        //监听 Issue 列表查询
        issueListViewModel.issueListLiveData.observe(this, Observer { dataList ->
            if (dataList.isEmpty()) {
                // An empty result ends load-more. On page one, reloadIssues has already cleared
                // the adapter, so the list stays empty and the empty view set in initViews
                // applies.
                adapter?.loadMoreModule?.loadMoreEnd()
                adapter?.notifyDataSetChanged()
            } else {
                // Page one replaces the whole list, for example after a tab change. Later pages
                // are appended, and the load-more state is completed so the next scroll to the end
                // can request again.
                if (issueListViewModel.currentPage == 1) {
                    adapter?.setList(dataList)
                } else {
                    adapter?.addData(dataList)
                    adapter?.loadMoreModule?.loadMoreComplete()
                    adapter?.notifyDataSetChanged()
                }
            }
        })

        //监听 Issue 刷新
        issueListViewModel.loadingLiveData.observe(this, Observer {
            // The spinner follows the view model's loading flag, so it also shows for loads
            // started by tabs or filters, not only by a pull.
            if (it) {
                showRefreshing()
            } else {
                hideRefreshing()
            }
        })
    }

    /**
     * Builds the filter panel lazily the first time a field list arrives, then shows it on every
     * emission; a null value is ignored.
     */
    private inner class FilterObserver : Observer<CollaborationIssueFieldList> {
        override fun onChanged(it: CollaborationIssueFieldList?) {
            it?.let {
                if (filterView == null) {
                    filterView = IssueFilterView(context!!)
                    //显示筛选视图
                    filterView?.showFilterFragment(activity, groupId, filterCondition)
                    //筛选变化时回调
                    filterView?.setFilterViewChangeListener(FilterChangeListener(filterView!!))
                    // The panel height is adjusted only when a navigation bar is visible;
                    // otherwise the panel keeps its default size.
                    if (DensityUtil.isNavigationBarVisible(activity)) {
                        val rect = DensityUtil.getContentHeight(activity)
                        filterView?.setFilterViewHeight(rect)
                    }
                }

                filterView?.show()
            }
        }
    }

    /**
     * On hide, a confirmed non-null condition replaces the fragment's condition and reloads from
     * page one; a hide that is not confirmed keeps the old condition.
     */
    private inner class FilterChangeListener internal constructor(private val v: IssueFilterView) : BaseConditionFilterView3.ConditionFilter3ChangeListener {
        override fun onHide(confirmChange: Boolean) {
            if (confirmChange) {
                val filterCondition = v.getCurrentCondition()
                if (filterCondition != null) {
                    this@IssueListFragment.filterCondition = filterCondition
                    reloadIssues()
                }
            }
            // The icon is set from the view's current condition whether or not the change was
            // confirmed. Only a non-null, empty condition shows the plain icon, and a null
            // condition shows the enabled icon.
            val filterCondition = v.getCurrentCondition()
            if (filterCondition != null && filterCondition.isConditionEmpty) {
                rootView?.findViewById<ImageView>(R.id.iv_filter_issue)?.setImageResource(R.mipmap.ic_issue_filter)
            } else {
                rootView?.findViewById<ImageView>(R.id.iv_filter_issue)?.setImageResource(R.mipmap.ic_issue_filter_enable)
            }
        }
    }

    private fun initFilterView() {
        // Because the observer is registered here and the click only starts a sync, the panel
        // opens when the field list has been fetched, not directly on the click.
        issueListViewModel.issueFieldListLiveData.observe(this, FilterObserver())

        //拉取 IssueField
        rootView?.findViewById<ImageView>(R.id.iv_filter_issue)?.setOnClickListener {
            issueListViewModel.syncIssueFieldList(context!!, jobClsId, groupId)
        }

    }

    private fun initViews() {
        // initTabs attaches its listener before adding the tabs and adds the first tab as
        // selected, so the first load starts through tab selection rather than through an explicit
        // call.
        initTabs(listOf(
                resources.getString(R.string.collaboration_tab_all),
                resources.getString(R.string.collaboration_tab_my_to_do),
                resources.getString(R.string.collaboration_tab_start_with_me),
                resources.getString(R.string.collaboration_tab_copy_to_me)
        ))

        initFilterView()

        // Inflated without a parent because the adapter attaches it as its empty view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_2, null, false)

        rootView?.findViewById<RecyclerView>(R.id.rv_issue)?.let {
            adapter = IssueListAdapter(arrayListOf())
            it.adapter = adapter
            adapter?.setEmptyView(emptyView!!)

            // Scrolling to the end calls loadData with the same condition; loadData passes no page
            // number, so the page is tracked by the view model.
            adapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    loadData()
                }
            })

            it.layoutManager = LinearLayoutManager(it.context)
            var dividerItemDecoration = DividerItemDecoration(it.context, DividerItemDecoration.defaultOrientation)
            // The divider is inset 16dp from the left edge.
            dividerItemDecoration.leftPadding = DensityUtil.dp2px(it.context, 16f)
            it.addItemDecoration(dividerItemDecoration)

            adapter?.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
                override fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Fast repeated taps are dropped, so one tap opens one detail page.
                    if (ClickThrottle.isFastClick()) {
                        return
                    }
                    // This uses the fragment's adapter field rather than the adapter1 parameter,
                    // and it passes the tapped issue's own ids to the detail page.
                    adapter?.data?.let {
                        var issue = it.get(position)
                        issue?.let {
                            //弹出 Issue 详情页面
                            IssueDetailActivity.start(activity!!, it.job_cls_id, it.group_id, it.project_id, it.issue_grp_id, it.uuid, it.issue_type)
                        }
                    }
                }
            })
        }

        // Pull-to-refresh starts an upload of pending local data and a reload at the same time;
        // the reload does not wait for the upload callback.
        rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                syncIssues()
                reloadIssues()
            }
        })

        rootView?.findViewById<Button>(R.id.btn_add_issue)?.let {
            // The tooltip is shown only when the user may create issues and the button is visible.
            if (issueListViewModel.hasCreateIssuePermission(projectId, jobClsId, issueGrpId)) {
                it.visibility = View.VISIBLE
                TooltipHelper.showTooltip(1009,
                        it, R.string.collaboration_try_to_add_a_issue,
                        Tooltip.Gravity.TOP)
            } else {
                it.visibility = View.GONE
            }

            it.setOnClickListener {
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                // When an issue group is known, the group choice is skipped; otherwise the user
                // picks from the groups they may create issues in.
                if (issueGrpId != BizConstant.LONG_INVALID_NUMBER) {
                    showAddIssueDialog(issueGrpId)
                } else {
                    chooseIssueGroup()
                }
            }
        }
    }

    /**
     * Inflates and initializes only on the first call; later calls return the cached view, so
     * arguments, observers and listeners are not set up twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.collaboration_fragment_issue_list, container, false)
            setPageTitle("工程协同-App-任务列表-清单模式")
            initArguments()
            initViews()
        }
        return rootView
    }

    /**
     * Sends the current filterCondition; on failure, the load-more footer switches to its failed
     * state so the user can retry.
     */
    private fun loadData() {
        issueListViewModel.loadIssueList(context!!, this,
                filterCondition, { adapter?.loadMoreModule?.loadMoreFail() })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Dropping the panel on hide forces the next field list to rebuild it with the current
        // groupId and filterCondition.
        if (hidden && filterView != null) {
            filterView?.removeFromWindow()
            filterView = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    //选没有或者选单据数量大于1的场合
    private fun chooseIssueGroup() {
        // Lists the project's groups for this job class, then keeps only those whose
        // create_issue_users contains the current user id.
        val issueGroups = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java).listIssueGroups(projectId, jobClsId)

        val userHadCreatePermissionIssueGroups = mutableListOf<CollaborationIssueGroup>()
        issueGroups.forEach {
            if (it.config_info.create_issue_users.contains(UserPreferences.getInstance().userId)) {
                userHadCreatePermissionIssueGroups.add(it)
            }
        }

        //选单据数量等于1个的场合
        if (userHadCreatePermissionIssueGroups.size == 1) {
            showAddIssueDialog(userHadCreatePermissionIssueGroups[0].id)
            return
        }

        // With zero or several groups, an action sheet is shown, and with zero it holds only the
        // cancel entry. Items are added in list order, so a tapped position indexes the same
        // filtered list.
        var builder = com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListBuilder(activity)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
        (userHadCreatePermissionIssueGroups).forEach {
            builder.addItem(it.name)
        }

        builder.setOnItemClickListener(object : com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener {
            override fun onClick(dialog: com.aries.ui.widget.BasisDialog<*>?, v: View?, position: Int) {
                showAddIssueDialog(userHadCreatePermissionIssueGroups[position].id)
            }
        })

        builder.create().show()
    }

    /**
     * 一次同步Issue及Logs
     */
    private fun syncIssues() {
        // Counts the unsynced issues and logs for this job class, group, project and issue group;
        // nothing is uploaded when the count is zero.
        val issuesCount = AttachmentManager.countIssuesAndLogs(jobClsId, groupId, projectId, issueGrpId)
        //判断当前治理对象下是否有未同步数据
        if (issuesCount > 0) {
            uploadIssueViewModel.upload(context!!, this@IssueListFragment,
                    jobClsId, groupId, projectId, issueGrpId, object : CollaborationUploadViewModel.UploadCallback {
                override fun onSuccess() {
                    (activity as? IssueListActivity)?.updateUploadTip()
                }

                // Both outcomes refresh the host's upload tip when the host is an
                // IssueListActivity. Confirming the error dialog re-runs syncIssues, which counts
                // again before uploading.
                override fun onError(portKey: String, bizException: BizException) {
                    (activity as? IssueListActivity)?.updateUploadTip()
                    BizExceptionHelper.showExceptionDialog(activity, bizException, true, false, object : ConfirmDialogListener {
                        override fun onConfirm(dialog: DialogInterface) {
                            syncIssues()
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    })
                }
            })
        }

    }


    /**
     * 设置Tab列表
     *
     * @param tabsList
     */
    private fun initTabs(tabsList: List<String>) {
        rootView?.findViewById<TabLayout>(R.id.tl_issue)?.let {
            it.setTabIndicatorFullWidth(false)
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.let {
                        it.setSelected(true)
                        it.textSize = 18f
                    }
                    // When the fragment is not added, only the title style changes and no reload
                    // happens.
                    tab?.position?.let { position ->

                        if (!isAdded) {
                            return
                        }

                        // Tab positions 0 to 3 map to issue_related_type 0, 10, 20 and 30, and any
                        // other position keeps 0. For example, selecting position 2 sets 20 and
                        // reloads from page one.
                        var issueRelatedType = 0
                        when (position) {
                            0 -> issueRelatedType = 0
                            1 -> issueRelatedType = 10
                            2 -> issueRelatedType = 20
                            3 -> issueRelatedType = 30
                        }

                        filterCondition.issue_related_type = issueRelatedType

                        reloadIssues()
                    }
                }

                // Reverts the style set in onTabSelected: the title is 15sp when unselected and
                // 18sp when selected.
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.let {
                        it.setSelected(false)
                        it.textSize = 15f
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })

            // Each tab gets a custom view whose title is styled by hand; only the first tab is
            // added as selected and sized to 18sp up front.
            for (i in 0..(tabsList.size - 1)) {
                var tab = it.newTab()
                tab.setCustomView(R.layout.layout_tab_view)
                val tv = tab.customView?.findViewById<TextView>(R.id.tv_tab_title) as TextView
                tv.text = tabsList[i]
                tv.setSelected(false)
                if (i == 0) {
                    tv.textSize = 18f
                }
                it.addTab(tab, i == 0)
            }
        }

    }

    /**
     * 根据权限集合筛选可建的 Issue 类型
     */
    private fun getIssueTypeItems(): List<IssueTypeItem> {
        // Reads the last job class info that reloadIssues loaded; until that info arrives, the
        // returned list is empty.
        var issueTypeItems = mutableListOf<IssueTypeItem>()
        issueListViewModel.jobClsInfoLiveData.value?.let {
            if (!TextUtils.isEmpty(it.issue_types)) {
                // Tokens must match exactly, and unknown tokens are skipped. The result keeps the
                // string's order, so "10,30" yields type 10 and then type 30.
                TextUtils.split(it.issue_types, ",")?.forEach {
                    when (it) {
                        "30" -> {
                            issueTypeItems.add(IssueTypeItem(30, resources.getString(R.string.collaboration_issue_type_issue_with_audit)))
                        }
                        "20" -> {
                            issueTypeItems.add(IssueTypeItem(20, resources.getString(R.string.collaboration_issue_type_issue)))
                        }
                        "10" -> {
                            issueTypeItems.add(IssueTypeItem(10, resources.getString(R.string.collaboration_issue_type_record)))
                        }
                    }
                }
            }
        }
        return issueTypeItems
    }

    //显示选择新建Issue类型的对话框
    private fun showAddIssueDialog(issueGroupId: Long) {
        val issueTypeItems = getIssueTypeItems()
        //只有一种可建类型时直接进入新建页面
        if (issueTypeItems.size == 1) {
            AddIssueActivity.start(activity!!, jobClsId, groupId, projectId,
                    issueGroupId, issueTypeItems[0].issueType)
        } else {
            // Zero or several types show an action sheet, and with zero it holds only the cancel
            // entry; a tapped position indexes issueTypeItems in the same order.
            var builder = com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListBuilder(activity)
                    .setItemsTextColorResource(R.color.primary_text_color)
                    .setCancel(R.string.cancel)
            issueTypeItems.forEach {
                builder.addItem(it.name)
            }

            builder.setOnItemClickListener(object : com.aries.ui.widget.action.sheet.UIActionSheetDialog.OnItemClickListener {
                override fun onClick(dialog: com.aries.ui.widget.BasisDialog<*>?, v: View?, position: Int) {
                    AddIssueActivity.start(activity!!, jobClsId, groupId, projectId,
                            issueGroupId, issueTypeItems[position].issueType)
                }
            })

            builder.create().show()
        }

    }

    /**
     * 设置正在刷新UI
     */
    private fun showRefreshing() {
        // Both spinner helpers look up the layout again on each call and do nothing while rootView
        // is null.
        rootView?.let {
            val swipeRefreshLayout = it.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefreshLayout?.isRefreshing = true
        }
    }

    /**
     * 设置刷新完成UI
     */
    private fun hideRefreshing() {
        rootView?.let {
            val swipeRefreshLayout = it.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefreshLayout?.isRefreshing = false
        }

    }

    private fun reloadIssues() {
        // The page must be reset before loadData so that the list observer replaces rows instead
        // of appending them. The adapter is cleared at once, so old rows disappear while the new
        // page loads.
        issueListViewModel.currentPage = 1
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        // Refreshes the job class info that getIssueTypeItems reads when the user adds an issue.
        issueListViewModel.loadJobClsInfo(context!!, this, jobClsId)
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 reloads only on RESULT_OK, while 106 reloads whatever the result; other
        // request codes are ignored.
        when (requestCode) {
            5 -> {
                if (resultCode == Activity.RESULT_OK) {
                    reloadIssues()
                }
            }

            106 -> {
                reloadIssues()
            }
        }
    }

    /**
     * Switches the list to another issue group. It updates the field and the shared condition,
     * re-checks the add button's permission without showing the tooltip, passes the id to the
     * filter panel if one exists, and reloads from page one.
     */
    fun setIssueGroupId(issueGrpId: Long) {
        this.issueGrpId = issueGrpId
        this.filterCondition.issue_grp_id = issueGrpId

        rootView?.findViewById<Button>(R.id.btn_add_issue)?.let { btnAddIssue ->
            btnAddIssue.visibility = if (issueListViewModel.hasCreateIssuePermission(projectId, jobClsId, issueGrpId)) View.VISIBLE else View.GONE
        }

        filterView?.setProjectId(issueGrpId)
        reloadIssues()
    }
}
