/*
 * Shows the issues filed under one pile-column category as a paged list and lets a permitted user
 * start a new issue under one of its processes. newInstance stores the ids and the category as
 * arguments, and onCreateView copies them into an IssueFilterCondition. load sends that condition
 * to IssueListViewModel, whose issueList and loading LiveData drive showIssues and the refresh
 * spinner. reload resets the page and the list and then loads again. It runs when the view is
 * first created, on pull-to-refresh, and when request 106 or 5 returns RESULT_OK.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.attachment.CategoryManager
import cn.nordalix.collaboration.attachment.CheckItemManager
import cn.nordalix.collaboration.biz.vm.IssueListViewModel
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.entity.condition.PileColumnCategory
import cn.nordalix.collaboration.ui.activity.AddPileColumnIssueActivity
import cn.nordalix.collaboration.ui.activity.PileColumnIssueDetailActivity
import cn.nordalix.collaboration.ui.adapter.IssueListAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.fragment.BaseFragment
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import common.base.constant.BizConstant

/**
 * 一桩一档：一个桩号（桩柱分类）下的问题列表；新建问题时选择工序，带上该工序的检查项
 */
class PileColumnIssueListFragment : BaseFragment() {

    /**
     * The argument keys written here must match the keys read in onCreateView.
     */
    companion object FACTORY {
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long?,
                        pileColumnCategory: PileColumnCategory?): PileColumnIssueListFragment {
            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("GROUP_ID", groupId)
            args.putLong("PROJECT_ID", projectId)
            // With a null issueGroupId the key is left out, so onCreateView reads
            // LONG_INVALID_NUMBER for it.
            issueGroupId?.let { args.putLong("issue_grp_id", it) }
            // A null category is stored as null, and category_keys then becomes an empty string.
            args.putSerializable("PILE_COLUMN_CATEGORY", pileColumnCategory)
            return PileColumnIssueListFragment().apply { arguments = args }
        }
    }

    /**
     * Created on first use and scoped to this fragment.
     */
    private val viewModel: IssueListViewModel by lazy {
        ViewModelProviders.of(this).get(IssueListViewModel::class.java)
    }

    /**
     * Cached so that a re-created view reuses the same root instead of inflating again and
     * registering listeners and observers a second time.
     */
    private var rootView: View? = null
    private val adapter = IssueListAdapter(arrayListOf())
    private val condition = IssueFilterCondition()
    /**
     * Kept outside condition because it is only forwarded when a new issue is started.
     */
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var pileColumnCategory: PileColumnCategory? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On later calls the cached view is returned, and setup and reload are skipped, so the
        // loaded rows are kept.
        rootView?.let { return it }
        val view = inflater.inflate(R.layout.collaboration_fragment_issue_list, container, false)
        rootView = view
        setPageTitle("工程协同-App-一桩一档-问题列表")
        // Each id falls back to LONG_INVALID_NUMBER when the key is missing and also when
        // arguments is null.
        condition.job_cls_id = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        condition.project_id = arguments?.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        condition.issue_grp_id = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        // as? gives null when the value is missing or has another type.
        pileColumnCategory = arguments?.getSerializable("PILE_COLUMN_CATEGORY") as? PileColumnCategory
        condition.category_keys = pileColumnCategory?.key ?: ""

        view.findViewById<RecyclerView>(R.id.rv_issue).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        adapter.loadMoreModule.setOnLoadMoreListener { load() }
        // Opens the issue's detail with request code 5, and onActivityResult reloads the list when
        // it returns OK. Fast repeated taps are ignored.
        adapter.setOnItemClickListener { _, _, position ->
            if (!ClickThrottle.isFastClick()) {
                val issue = adapter.data[position]
                startActivityForResult(Intent(requireContext(), PileColumnIssueDetailActivity::class.java)
                        .putExtra("job_cls_id", issue.job_cls_id).putExtra("GROUP_ID", issue.group_id)
                        .putExtra("PROJECT_ID", issue.project_id).putExtra("issue_grp_id", issue.issue_grp_id)
                        .putExtra("ISSUE_UUID", issue.uuid).putExtra("ISSUE_TYPE", issue.issue_type), 5)
            }
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { reload() }
        view.findViewById<Button>(R.id.btn_add_issue).let {
            // Visibility is decided only once, when the view is first created.
            it.visibility = if (viewModel.isIssueCreator(condition.project_id, condition.job_cls_id, condition.issue_grp_id)) View.VISIBLE else View.GONE
            it.setOnClickListener { if (!ClickThrottle.isFastClick()) chooseProcess() }
        }

        viewModel.issueList.observe(this, Observer<List<CollaborationIssue>> { showIssues(it) })
        viewModel.loading.observe(this, Observer<Boolean> {
            // A null value counts as not refreshing.
            rootView?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = it == true
        })
        // chooseProcess reads issue_types from this job info and does nothing until it has
        // arrived.
        viewModel.loadJobClsInfo(requireContext(), this, condition.job_cls_id)
        reload()
        return view
    }

    private fun load() {
        // On failure the load-more footer shows a failed state. Successful results arrive through
        // issueList instead.
        viewModel.loadIssueList(requireContext(), this, condition) { adapter.loadMoreModule.loadMoreFail() }
    }

    private fun reload() {
        viewModel.page = 1
        // Clearing first keeps old rows from showing while page 1 is loading.
        adapter.setList(arrayListOf())
        load()
    }

    /**
     * page 在每次加载成功后前进，所以第一页的结果到来时 page 为 2
     */
    private fun showIssues(issues: List<CollaborationIssue>?) {
        if (issues.isNullOrEmpty()) {
            // A null or empty result ends paging. After a reload, the list then stays empty.
            adapter.loadMoreModule.loadMoreEnd()
        } else if (viewModel.page <= 2) {
            // The first load's results arrive with page at 2 and replace the rows. The next load's
            // results arrive with page at 3 and are appended.
            adapter.setList(issues)
        } else {
            adapter.addData(issues)
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 工序是桩号分类的子分类；选定后带上工序的检查项新建问题
     */
    private fun chooseProcess() {
        // Without a category there is nothing to choose, so the click does nothing.
        val pile = pileColumnCategory ?: return
        val processes = CategoryManager.getInstance().queryChildren(pile.key, 0, Int.MAX_VALUE, "")
        val builder = UIActionSheetDialog.ListBuilder(activity)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
        // The items are added in the same order as processes, so the click position indexes
        // processes directly.
        processes.forEach { builder.addItem(it.name) }
        builder.setOnItemClickListener { _, _, position ->
            val process = processes[position]
            // Each check item of the chosen process is copied into a CheckItemInfo, with only key,
            // name and desc set.
            val checkItems = CheckItemManager.getInstance().findByCategoryKey(process.key).map {
                CheckItemInfo().apply {
                    key = it.key
                    name = it.name
                    desc = it.desc
                }
            }
            // The first entry of the comma-separated issue_types becomes the issue type, so "3,7"
            // gives 3. Nothing starts if job info is missing or if that entry is not a number.
            val issueType = viewModel.jobClsInfo.value?.issue_types?.split(",")?.firstOrNull()?.toIntOrNull() ?: return@setOnItemClickListener
            // The process itself is passed as a PileColumnCategory built from its id, key and
            // name, together with the parent pile.
            AddPileColumnIssueActivity.start(requireActivity(), pile, checkItems,
                    PileColumnCategory(process.id, process.key, process.name), condition.job_cls_id, groupId,
                    condition.project_id, condition.issue_grp_id, issueType)
        }
        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 5 comes from the detail screen opened above, and 106 is handled the same way. A
        // cancelled result or any other request code leaves the list unchanged.
        if ((requestCode == 106 || requestCode == 5) && resultCode == Activity.RESULT_OK) {
            reload()
        }
    }
}
