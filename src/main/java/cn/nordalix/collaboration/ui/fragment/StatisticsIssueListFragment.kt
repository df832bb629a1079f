/*
 * Shows a paged, pull-to-refresh list of collaboration issues for the "PATH" and "json_string"
 * arguments, and lets the user start a new issue. observeViewModel reads those arguments and must
 * run before initViews. initViews passes them to the view model for the create-permission check,
 * the job-class refresh and the first page load. The view model's issues LiveData feeds the
 * adapter: page 1 replaces the list, later pages append, and an empty result ends load-more. The
 * add button leads through an optional issue-group picker and an issue-type picker to
 * AddIssueActivity, while handled activity results reload from page 1 and set the flag that
 * reportPageView returns.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.vm.StatisticsIssueListViewModel
import cn.nordalix.collaboration.entity.bo.IssueTypeItem
import cn.nordalix.collaboration.ui.activity.AddIssueActivity
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.adapter.IssueListAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import com.aries.ui.widget.action.sheet.UIActionSheetDialog.ListIOSBuilder

class StatisticsIssueListFragment : BaseFragment() {
    /**
     * Filled from the fragment arguments in observeViewModel. It is an empty string when the
     * argument is absent, and it is passed unchanged to every view model query.
     */
    private var path: String = ""
    private var jsonData: String = ""
    private val issueListViewModel by lazy { ViewModelProviders.of(this)[StatisticsIssueListViewModel::class.java] }
    private var issueAdapter: IssueListAdapter? = null
    /**
     * Set to true by any handled activity result and never reset here, so it records whether
     * anything changed during this fragment's life.
     */
    private var dataChanged = false
    /**
     * Resolved through ARouter when the fragment is constructed and used only to list issue groups
     * for the add flow.
     */
    private var issueGroupService: IssueGroupService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collaboration_fragment_statistics_issue_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        initViews()
    }

    /**
     * For request 5, only RESULT_OK marks a change and reloads. For request 106, every result
     * marks a change: RESULT_OK is passed up to the host activity, which then finishes, and any
     * other result reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                dataChanged = true
                resetList()
            }
        } else if (requestCode == 106) {
            dataChanged = true
            when (resultCode) {
                Activity.RESULT_OK -> {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                else -> {
                    resetList()
                }
            }
        }
    }

    /**
     * Builds the issue-type choices from the comma-separated issue_types of the job-class info.
     * For example, "10,30" gives two items, record and issue-with-audit. Unknown codes are
     * skipped, and missing info or an empty string gives an empty list.
     */
    private fun loadIssueTypes(): List<IssueTypeItem> {
        val issueTypeItemList = ArrayList<IssueTypeItem>()
        val jobClsInfo = issueListViewModel.findJobClsInfo(path, jsonData)
        if (jobClsInfo != null && !TextUtils.isEmpty(jobClsInfo.issue_types)) {
            TextUtils.split(jobClsInfo.issue_types, ",")?.forEach {
                when (it) {
                    "10" -> issueTypeItemList.add(IssueTypeItem(10, resources.getString(R.string.collaboration_issue_type_record)))
                    "20" -> issueTypeItemList.add(IssueTypeItem(20, resources.getString(R.string.collaboration_issue_type_issue)))
                    "30" -> issueTypeItemList.add(IssueTypeItem(30, resources.getString(R.string.collaboration_issue_type_issue_with_audit)))
                }
            }
        }
        return issueTypeItemList
    }

    private fun observeViewModel() {
        // The arguments are read here rather than in initViews, so initViews sees the real values
        // only because this method runs first.
        path = arguments?.getString("PATH", "") ?: ""
        jsonData = arguments?.getString("json_string", "") ?: ""

        // Page 1 replaces the adapter contents, while any later page appends and completes the
        // load-more. For example, page 1 with 20 issues shows those 20, and page 2 with none calls
        // loadMoreEnd, which stops further load-more requests.
        issueListViewModel.issues.observe(this, Observer<List<CollaborationIssue>> {
            if (it.isNotEmpty()) {
                if (issueListViewModel.page == 1) {
                    issueAdapter?.setList(it)
                } else {
                    issueAdapter?.addData(it)
                    issueAdapter?.loadMoreModule?.loadMoreComplete()
                    issueAdapter?.notifyDataSetChanged()
                }
            } else {
                issueAdapter?.loadMoreModule?.loadMoreEnd()
                issueAdapter?.notifyDataSetChanged()
            }
        })
        // Mirrors the view model's loading state onto the pull-to-refresh spinner; requireView
        // means the view must exist when a value arrives.
        issueListViewModel.loading.observe(this, Observer<Boolean> {
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefreshLayout.isRefreshing = it
        })
    }

    private fun initViews() {
        var issueList = ArrayList<CollaborationIssue>()
        issueAdapter = IssueListAdapter(issueList)

        // 问题列表
        val issueRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_issue)
        issueRecyclerView?.let {
            // 问题列表
            issueList = ArrayList()
            // This adapter replaces the one created just above and is the one bound to the
            // RecyclerView, so all later calls through issueAdapter reach it.
            issueAdapter = IssueListAdapter(issueList)
            issueRecyclerView.adapter = issueAdapter
            issueAdapter?.setEmptyView(
                    LayoutInflater.from(issueRecyclerView.context).inflate(R.layout.layout_empty_list_hint_2, null, false)
            )
            // Each load-more request asks for the next page through loadData; the view model
            // decides which page that is.
            issueAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    loadData()
                }
            })
            issueRecyclerView.layoutManager = LinearLayoutManager(issueRecyclerView.context)
            val dividerItemDecoration = DividerItemDecoration(issueRecyclerView.context, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.leftPadding = DensityUtil.dp2px(issueRecyclerView.context, 16f)
            issueRecyclerView.addItemDecoration(dividerItemDecoration)
            issueAdapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
                if (ClickThrottle.isFastClick()) {
                    return@OnItemClickListener
                }
                // The position indexes the adapter's current data, so the opened detail matches
                // the row as currently displayed.
                val item = issueAdapter?.data?.get(position)
                item?.let {
                    IssueDetailActivity.start(activity!!, item.job_cls_id, item.group_id, item.project_id, item.issue_grp_id, item.uuid, item.issue_type)
                }
            })
        }

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener {
            resetList()
        }

        // 新建问题按钮
        val btnAddIssue = requireView().findViewById<Button>(R.id.btn_add_issue)
        btnAddIssue?.let {
            // The add button is shown only when the view model's permission check accepts the same
            // path and JSON data.
            val checkResult = issueListViewModel.checkCreateIssueUsers(path, jsonData)
            btnAddIssue.visibility = if (checkResult) View.VISIBLE else View.GONE
            btnAddIssue.setOnClickListener {
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                val elevationData = issueListViewModel.parseElevationData(path, jsonData)
                elevationData?.let {
                    // Falls back to floor_id when house_id is 0 or equals BizConstant.LONG_INVALID_NUMBER.
                    val houseId = if (elevationData.house_id != 0L && elevationData.house_id != BizConstant.LONG_INVALID_NUMBER) elevationData.house_id else elevationData.floor_id
                    // When issue_grp_id equals BizConstant.LONG_INVALID_NUMBER, no group is fixed, so the user picks
                    // from the project's groups that canCreateIssueInGroup accepts.
                    if (elevationData.issue_grp_id == BizConstant.LONG_INVALID_NUMBER) {
                        val issueGroupList = ArrayList<CollaborationIssueGroup>()
                        // Groups are filtered one by one, so only those where
                        // canCreateIssueInGroup accepts the parsed elevation data reach the
                        // picker.
                        val queryIssueGroupList = issueGroupService.listIssueGroups(elevationData.project_id, elevationData.job_cls_id)
                        queryIssueGroupList.forEach { issueGroup ->
                            if (issueListViewModel.canCreateIssueInGroup(issueGroup, elevationData)) {
                                issueGroupList.add(issueGroup)
                            }
                        }
                        showIssueGroupPicker(elevationData.group_id, elevationData.project_id, elevationData.job_cls_id, issueGroupList, houseId, elevationData.category_key)
                    } else {
                        showIssueTypePicker(elevationData.group_id, elevationData.project_id, elevationData.job_cls_id, elevationData.issue_grp_id, houseId, elevationData.category_key)
                    }
                }
            }
        }
        // Refreshes the job-class info before the first load, so that loadIssueTypes reads current
        // issue types through findJobClsInfo when a type picker opens.
        issueListViewModel.refreshJobClsInfo(context!!, path, jsonData)
        loadData()

    }

    /**
     * Skipped when the fragment has no context. The callback marks the load-more as failed so that
     * the adapter can offer a retry.
     */
    private fun loadData() {
        context?.let {
            issueListViewModel.loadIssues(it, this, path, jsonData) { issueAdapter?.loadMoreModule?.loadMoreFail() }
        }
    }

    /**
     * Lets the host ask whether any handled result changed the data.
     */
    fun reportPageView(): Boolean {
        return dataChanged
    }

    /**
     * Resets page to 1 before loading, so the issues observer replaces the list instead of
     * appending. Clearing the data first empties the screen while the request runs.
     */
    private fun resetList() {
        issueListViewModel.page = 1
        issueAdapter?.data?.clear()
        issueAdapter?.notifyDataSetChanged()
        loadData()
    }

    /**
     * With exactly one group, the dialog is skipped and that group's id goes straight to the type
     * picker. Otherwise a sheet lists the groups in list order, so the tapped index selects the
     * matching entry of issueGroupList.
     */
    private fun showIssueGroupPicker(groupId: Long, projectId: Long, jobClsId: Long, issueGroupList: List<CollaborationIssueGroup>, houseId: Long?, categoryKey: String?) {
        if (issueGroupList.size == 1) {
            showIssueTypePicker(groupId, projectId, jobClsId, issueGroupList[0].id, houseId, categoryKey)
        } else {
            val builder = ListIOSBuilder(activity)
                    .setItemsTextColorResource(R.color.primary_text_color).setCancel(R.string.cancel)
            issueGroupList.forEach { issueGroup ->
                builder.addItem(issueGroup.name)
            }
            builder.setOnItemClickListener { _, _, index ->
                showIssueTypePicker(groupId, projectId, jobClsId, issueGroupList[index].id, houseId, categoryKey)
            }
            val dialog = builder.create()
            dialog.show()
        }

    }

    /**
     * Works like the group picker. A single type opens AddIssueActivity at once, and otherwise the
     * tapped index maps back to loadIssueTypes order.
     */
    private fun showIssueTypePicker(groupId: Long, projectId: Long, jobClsId: Long, issueGroupId: Long, houseId: Long?, categoryKey: String?) {
        val issueTypeList: List<IssueTypeItem> = loadIssueTypes()
        if (issueTypeList.size == 1) {
            AddIssueActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issueTypeList[0].issueType, houseId, categoryKey)
        } else {
            val builder = ListIOSBuilder(activity)
                    .setItemsTextColorResource(R.color.primary_text_color).setCancel(R.string.cancel)
            issueTypeList.forEach {
                builder.addItem(it.name)
            }
            builder.setOnItemClickListener { _, _, index ->
                AddIssueActivity.start(activity!!, jobClsId, groupId, projectId, issueGroupId, issueTypeList[index].issueType, houseId, categoryKey)
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG: String = StatisticsIssueListFragment::class.java.simpleName

        /**
         * The argument keys must match those read in observeViewModel; otherwise path and jsonData
         * stay empty.
         */
        fun newInstance(path: String, jsonData: String): StatisticsIssueListFragment {
            val args = Bundle()
            args.putString("PATH", path)
            args.putString("json_string", jsonData)
            val fragment = StatisticsIssueListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
