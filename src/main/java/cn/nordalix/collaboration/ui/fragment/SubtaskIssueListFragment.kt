/*
 * Shows a paged, pull-to-refresh list of issues filtered by the job class, group, project and
 * issue uuid passed in as fragment arguments. In onViewCreated, the fragment first reads those
 * arguments and subscribes to the view model's issue LiveData, then builds the list. A posted
 * refresh then resets the view model page to 1 and requests a load. Each batch that arrives
 * replaces the list on page 1, is appended on later pages, or ends load-more when it is empty, and
 * every batch stops the refresh spinner.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import common.base.constant.BizConstant
import common.base.util.display.DensityUtil
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.IssueUuidListViewModel
import cn.nordalix.collaboration.binding.SubtaskIssueListBinding
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.adapter.IssueListAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration

class SubtaskIssueListFragment : BaseFragment() {

    companion object {
        val TAG: String = SubtaskIssueListFragment::class.java.simpleName
        fun reportPageView(): String {
            return TAG
        }

        /**
         * The keys written here must match the ones read back in markPageStart, or the fields keep
         * their defaults.
         */
        fun newInstance(jobClsId: Long, issueGrpId: Long, projectId: Long, issueUuid: String): SubtaskIssueListFragment {
            val fragment = SubtaskIssueListFragment()

            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("issue_grp_id", issueGrpId)
            args.putLong("PROJECT_ID", projectId)
            args.putString("ISSUE_UUID", issueUuid)    //指定uuid
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Lazy, so the ViewModel is fetched for this fragment's scope on first use, after the fragment
     * is attached.
     */
    private val issueListViewModel: IssueUuidListViewModel by lazy {
        ViewModelProviders.of(this).get(IssueUuidListViewModel::class.java)
    }

    private var binding: SubtaskIssueListBinding? = null


    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER // 所需找的issue的业务类型id
    private var issueGrpId: Long = BizConstant.LONG_INVALID_NUMBER // 所属的分组id
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER // 所属的项目id
    private var issueUuid: String = ""  // 指定查询的issue
    private var adapter: IssueListAdapter? = null


    private fun setupList() {
        adapter = IssueListAdapter(ArrayList<CollaborationIssue>())
        binding?.rvIssue?.let { recyclerView ->
            adapter = IssueListAdapter(ArrayList<CollaborationIssue>())
            recyclerView.adapter = adapter
            adapter?.setEmptyView(LayoutInflater.from(recyclerView.context).inflate(R.layout.layout_empty_list_hint_2, null, false))
            // Load-more reuses loadData without touching the page, so which page it fetches
            // depends on the view model's page value; only refreshData resets it to 1.
            adapter?.loadMoreModule?.setOnLoadMoreListener {
                loadData()
            }

            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.addItemDecoration(DividerItemDecoration(
                    recyclerView.context,
                    DividerItemDecoration.defaultOrientation
            ).apply {
                leftPadding = DensityUtil.dp2px(recyclerView.context, 16f)
            })

            // Throttled so that rapid taps don't open the detail screen twice; the tapped issue is
            // looked up by position in the adapter's current data.
            adapter?.setOnItemClickListener { _, _, position ->
                if (ClickThrottle.isFastClick()) return@setOnItemClickListener

                adapter?.data?.get(position)?.let { issue ->
                    IssueDetailActivity.start(
                        activity!!,
                        issue.job_cls_id,
                        issue.group_id,
                        issue.project_id,
                        issue.issue_grp_id,
                        issue.uuid,
                        issue.issue_type
                    )
                }
            }
        }

        binding?.swipeRefreshLayout?.setOnRefreshListener {
            refreshData()
        }

        //初始化刷新
        binding?.swipeRefreshLayout?.post {
            // Posting defers the first refresh until the swipe layout is attached, so the spinner
            // can show.
            refreshData()
        }
    }

    /**
     * The trailing lambda runs on failure and marks load-more as failed so the user can retry;
     * successful results arrive only through the issues LiveData observed in markPageStart.
     */
    private fun loadData() {
        issueListViewModel.loadIssues(
                context!!,
                this,
                jobClsId,
                projectId,
                issueUuid,
                issueGrpId
        ) { adapter?.loadMoreModule?.loadMoreFail() }
    }

    private fun showRefreshing() {
        binding?.swipeRefreshLayout?.isRefreshing = true
    }

    private fun hideRefreshing() {
        binding?.swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * The page must be reset before loading, so the observer treats the next batch as page 1 and
     * replaces the list with setList instead of appending.
     */
    private fun refreshData() {
        issueListViewModel.page = 1
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()

        showRefreshing()
        loadData()
    }

    private fun markPageStart() {
        // Bundle.getLong returns 0 for a missing key, so the invalid-number fallback applies only
        // when arguments is null.
        jobClsId = arguments?.getLong("job_cls_id") ?: BizConstant.LONG_INVALID_NUMBER
        issueGrpId = arguments?.getLong("issue_grp_id") ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.LONG_INVALID_NUMBER
        issueUuid = arguments?.getString("ISSUE_UUID","").orEmpty()
        // This is tied to viewLifecycleOwner, so updates stop when the view is destroyed. It is
        // registered before setupList posts the first load, so no result is missed.
        issueListViewModel.issues.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                when {
                    // The empty check comes first, even on page 1. For example, a refresh that
                    // returns [] ends load-more and leaves the list cleared by refreshData, so the
                    // empty view shows.
                    it.isEmpty() -> {
                        adapter?.loadMoreModule?.loadMoreEnd()
                        adapter?.notifyDataSetChanged()
                    }
                    issueListViewModel.page == 1 -> {
                        adapter?.setList(it)

                    }
                    else -> {
                        // Later pages are appended, and load-more is re-armed for the next page.
                        adapter?.addData(it as Collection<CollaborationIssue>)
                        adapter?.loadMoreModule?.loadMoreComplete()
                        adapter?.notifyDataSetChanged()

                    }
                }
                hideRefreshing()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes only when the screen started with request code 5 returns RESULT_OK.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            refreshData()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SubtaskIssueListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        markPageStart()
        setupList()
    }
}
