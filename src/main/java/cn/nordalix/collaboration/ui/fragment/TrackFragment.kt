/*
 * Shows a paged, pull-to-refresh list of collaboration issues filtered by warning level, with a
 * count for each level and an add-issue button. The fragment arguments fill one
 * IssueFilterCondition, which refresh, load-more and level changes all pass to
 * TrackIssueViewModel. The view model answers through LiveData that showIssues, showLevels and the
 * refresh spinner observe. Because refresh resets the page and clears the adapter before
 * requesting, the next issues result replaces the list and later results append. Item taps are
 * throttled and open the issue detail screen.
 */
package cn.nordalix.collaboration.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.collaboration.binding.TrackBinding
import cn.nordalix.collaboration.biz.vm.TrackIssueViewModel
import cn.nordalix.collaboration.entity.bo.LevelInfo
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.ui.activity.AddIssueActivity
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.adapter.CollaborationIssueAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.fragment.BaseFragment
import common.base.constant.BizConstant

/**
 * 工程协同-任务列表-进度模式：按等级（全部、一级预警、二级预警）筛选的问题进度列表
 */
class TrackFragment : BaseFragment() {

    companion object {
        val TAG: String = TrackFragment::class.java.simpleName

        /**
         * issueGroupId is stored only when non-null; a missing key reads back as
         * BizConstant.LONG_INVALID_NUMBER in onCreateView.
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long?): TrackFragment {
            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("GROUP_ID", groupId)
            args.putLong("PROJECT_ID", projectId)
            issueGroupId?.let { args.putLong("issue_grp_id", it) }
            return TrackFragment().apply { arguments = args }
        }
    }

    private val viewModel: TrackIssueViewModel by lazy {
        ViewModelProviders.of(this).get(TrackIssueViewModel::class.java)
    }

    private var binding: TrackBinding? = null
    private val adapter = CollaborationIssueAdapter(arrayListOf())
    private val condition = IssueFilterCondition()
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A repeat call returns the cached root and skips all setup below, so listeners and
        // observers are registered only once; the observers use the fragment itself as lifecycle
        // owner.
        binding?.let { return it.root }
        val binding = TrackBinding.inflate(inflater, container, false)
        this.binding = binding
        setPageTitle("工程协同-App-任务列表-进度模式")
        condition.job_cls_id = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        condition.project_id = arguments?.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        condition.issue_grp_id = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER

        binding.rvIssue.layoutManager = LinearLayoutManager(context)
        binding.rvIssue.adapter = adapter
        // Load-more sends the same shared condition; on failure it only marks load-more as failed.
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadIssues(context, this, condition) { adapter.loadMoreModule.loadMoreFail() }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (!ClickThrottle.isFastClick()) {
                val issue = adapter.data[position]
                IssueDetailActivity.start(requireActivity(), issue.job_cls_id, issue.group_id, issue.project_id, issue.issue_grp_id, issue.uuid, issue.issue_type)
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refresh() }
        binding.llAllLevel.setOnClickListener { selectLevel(0) }
        binding.llLevelFirst.setOnClickListener { selectLevel(1) }
        binding.llLevelSecond.setOnClickListener { selectLevel(2) }
        binding.btnAddIssue.setOnClickListener {
            // 新建问题：已选分组的、该类别的第一种问题类型
            val issueType = viewModel.jobClsInfo.value?.issue_types?.split(",")?.firstOrNull()?.toIntOrNull()
            // The throttle is checked first, then a selected issue group and a parsed type are
            // both required. For example, issue_types "5,8" gives 5, while "a,8" or missing job
            // class info gives null and nothing opens.
            if (!ClickThrottle.isFastClick() && condition.issue_grp_id != BizConstant.LONG_INVALID_NUMBER && issueType != null) {
                AddIssueActivity.start(requireActivity(), condition.job_cls_id, groupId, condition.project_id, condition.issue_grp_id, issueType)
            }
        }

        viewModel.issues.observe(this, Observer<List<CollaborationIssue>> { showIssues(it) })
        viewModel.levelInfo.observe(this, Observer<LevelInfo> { showLevels(it) })
        viewModel.loading.observe(this, Observer<Boolean> { this.binding?.swipeRefreshLayout?.isRefreshing = it == true })
        // This job class info is what the add-issue button reads its issue type from.
        viewModel.loadJobClsInfo(context, this, condition.job_cls_id)
        refresh()
        return binding.root
    }

    /**
     * 等级筛选：0 全部，1 一级预警，2 二级预警
     */
    private fun selectLevel(level: Int) {
        condition.level = level
        // Before levelInfo arrives the label is set to null; any level other than 1 or 2 takes the
        // level0 title.
        binding?.tvLevelFilter?.text = when (level) {
            1 -> viewModel.levelInfo.value?.level1_warning_title
            2 -> viewModel.levelInfo.value?.level2_warning_title
            else -> viewModel.levelInfo.value?.level0_title
        }
        refresh()
    }

    private fun showLevels(levelInfo: LevelInfo?) {
        val binding = binding ?: return
        // Nothing changes unless both the view and the info exist; all three counts and titles are
        // then set together.
        levelInfo ?: return
        binding.tvAllLevel.text = levelInfo.level0_cnt.toString()
        binding.tvAllLevelTitle.text = levelInfo.level0_title
        binding.tvLevelFirst.text = levelInfo.level1_warning_cnt.toString()
        binding.tvLevelFirstTitle.text = levelInfo.level1_warning_title
        binding.tvLevelSecond.text = levelInfo.level2_warning_cnt.toString()
        binding.tvLevelSecondTitle.text = levelInfo.level2_warning_title
    }

    /**
     * page 在每次加载成功后前进，所以第一页的结果到来时 page 为 2
     */
    private fun showIssues(issues: List<CollaborationIssue>?) {
        // Traced: refresh sets page 1, the first result arrives at page 2 and replaces the list,
        // and the next load-more result arrives at page 3 and is appended. An empty or null result
        // ends load-more.
        if (issues.isNullOrEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else if (viewModel.page <= 2) {
            adapter.setList(issues)
        } else {
            adapter.addData(issues)
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun refresh() {
        // The page and the list are reset before the request, so showIssues treats the next result
        // as the first page. Button visibility and the upload tip are recomputed because the
        // condition may have changed.
        viewModel.page = 1
        adapter.setList(arrayListOf())
        binding?.btnAddIssue?.visibility = if (viewModel.isCurrentUserAllowedToCreate(condition.project_id, condition.job_cls_id, condition.issue_grp_id)) View.VISIBLE else View.GONE
        binding?.viewUploadTip?.updateReportData(condition.job_cls_id, groupId, condition.project_id, condition.issue_grp_id)
        viewModel.refreshIssues(context, this, condition.project_id, condition) { adapter.loadMoreModule.loadMoreFail() }
    }

    fun setIssueGroupId(issueGroupId: Long) {
        condition.issue_grp_id = issueGroupId
        // While the view is absent only the condition changes; once the view exists, the list
        // reloads for the new group.
        if (binding != null) {
            refresh()
        }
    }
}
