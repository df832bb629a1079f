/*
 * Shows one assessment task's issues in a paged list and refreshes the list after a background
 * sync. When the view is created, it connects a SyncConnection and resolves the task through an
 * ARouter TaskService. It then wires the adapter, load-more, item clicks and pull-to-refresh, and
 * ends by calling syncTaskIssues. Pages arrive through IssueListViewModel's LiveData: page 1
 * replaces the list and later pages append to it. When the detail screen returns result 10 for
 * request 106, only the issue that was tapped is re-read.
 */
package cn.nordalix.assessment.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.nordalix.assessment.R
import cn.nordalix.assessment.adapter.IssuePinnedAdapter
import cn.nordalix.assessment.binding.FragmentIssueListBinding
import cn.nordalix.assessment.biz.service.IssueService
import cn.nordalix.assessment.biz.service.TaskService
import cn.nordalix.assessment.biz.vm.IssueListViewModel
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.assessment.ui.activity.IssueDetailActivity
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizsync.entity.SyncProgress
import cn.nordalix.bizsync.entity.SyncState
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import common.base.constant.BizConstant
import java.util.ArrayList

class IssueListFragment : BaseFragment() {
    /**
     * Assigned in initView only after the task lookup succeeds; syncTaskIssues and loadData read
     * it, so neither may run before that assignment.
     */
    private lateinit var task: AssessmentTask
    private val issueAdapter = IssuePinnedAdapter(ArrayList())
    /**
     * Adapter position of the issue last opened in detail, or BizConstant.INT_INVALID_NUMBER when
     * none is pending; it is read with !! despite the nullable type.
     */
    private var issuePos: Int? = BizConstant.INT_INVALID_NUMBER
    private var _viewBinding: FragmentIssueListBinding? = null

    private val issueListViewModel: IssueListViewModel by lazy {
        ViewModelProviders.of(this).get(IssueListViewModel::class.java)
    }

    /**
     * Read once from the arguments set by newInstance; it throws if the fragment has no arguments
     * and falls back to LONG_INVALID_NUMBER if the key is missing.
     */
    private val taskId: Long by lazy {
        arguments!!.getLong("TASK_ID", BizConstant.LONG_INVALID_NUMBER)
    }

    /**
     * Usable only between onCreateView and onDestroy; access outside that span throws.
     */
    private val viewBinding get() = _viewBinding!!

    companion object {
        private val TAG = IssueListFragment::class.java.simpleName

        fun getTag(): String = TAG

        /**
         * Use this factory so that "TASK_ID" is present when taskId is read lazily.
         */
        fun newInstance(taskId: Long): IssueListFragment {
            val fragment = IssueListFragment()
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _viewBinding = FragmentIssueListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        // Remove binding for the view to avoid the memory leak
        _viewBinding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pauses and disconnects with the same id 14 that onViewCreated used to connect, so each
        // view lifetime has one connect and one disconnect.
        syncConnection.pauseSync(14)
        syncConnection.disconnect(hostActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Connects before initView, because initView ends in syncTaskIssues, which may call
        // startSync on this connection.
        syncConnection.connect(hostActivity, 14, syncListener)
        initView()
    }

    private fun initView() {
        val task = com.alibaba.android.arouter.launcher.ARouter.getInstance()
            .navigation(TaskService::class.java).getTask(taskId)
        // With no task, the fragment returns before any listener is set, so task stays
        // uninitialized and nothing else touches it.
        if (task == null) {
            ToastUtil.showToast(context, R.string.load_data_error)
            activity?.finish()
            return
        }
        this.task = task
        val spanCount = ConfigurableMultiItemAdapter.titleType
        viewBinding.rvIssueList.addItemDecoration(ListItemDecoration(spanCount).build())

        viewBinding.rvIssueList.adapter = issueAdapter
        viewBinding.rvIssueList.layoutManager = FastScrollLinearLayoutManager(context!!)
        // Each load-more request fetches the next page; if it fails, the failure callback marks
        // load-more as failed so the user can retry.
        issueAdapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadData()
            }
        })

        //RecyclerView项点击
        issueAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (ClickThrottle.isFastClick()) {
                    return
                }
                // Rows without an issue are ignored; issuePos is recorded only for real issues, so
                // updateIssueAfterDetail has a row to refresh.
                val issue = issueAdapter.getIssueAt(issueAdapter, position)
                issue?.let {
                    issuePos = position
                    IssueDetailActivity.start(hostActivity, taskId, it.uuid)
                }
            }
        })

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            syncTaskIssues()
        }

        // An empty result ends load-more, so no further pages are requested. On page 1 the list is
        // cleared before appending, so a reload replaces old rows instead of duplicating them.
        // Every branch hides the spinner that reloadIssues or syncTaskIssues turned on.
        issueListViewModel.issuesLiveData.observe(viewLifecycleOwner, Observer { list ->
            if (list.isEmpty()) {
                issueAdapter.loadMoreModule
                    .loadMoreEnd()
                issueAdapter.notifyDataSetChanged()
            } else {
                if (issueListViewModel.pageIndex == 1) {
                    issueAdapter.clearIssues()
                    issueAdapter.appendIssues(list)
                } else {
                    issueAdapter.appendIssues(list)
                    //加载完成
                    issueAdapter.loadMoreModule.loadMoreComplete()
                    issueAdapter.notifyDataSetChanged()
                }
            }
            hideRefreshing()
        }
        )

        syncTaskIssues()
    }

    private fun loadData() {
        // The lambda runs only on failure; success is delivered through issuesLiveData to the
        // observer above.
        issueListViewModel.loadIssues(context!!, this, task) {
            issueAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun updateIssueAfterDetail() {
        // Guards against a list that shrank while the detail screen was open; for example,
        // position 5 with 3 rows skips the update and only resets issuePos.
        val isPositionValid = issuePos!! >= 0 && issuePos!! < issueAdapter.data.size
        if (isPositionValid) {
            val list = issueAdapter.data
            val item = list[issuePos!!]
            val oldIssue = item.issue
            if (oldIssue != null) {
                val issueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
                // Re-reads the issue by uuid and swaps it into the same row, so only that row is
                // redrawn instead of reloading every page.
                val issue = issueService.loadIssue(oldIssue.uuid)
                issueAdapter.data[issuePos!!].issue = issue
                issueAdapter.notifyItemChanged(issuePos!!)
            }
        }
        // Reset unconditionally so a later result cannot update a stale row.
        issuePos = BizConstant.INT_INVALID_NUMBER
    }

    private val issueService: IssueService by lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueService::class.java)
    }

    private fun syncTaskIssues() {
        val taskUuid = task.task_uuid
        val uploadedIssueLogs = issueService.queryUploadedIssueLogs(taskUuid, null)
        // With no uploaded logs, local data is reloaded without a sync. Otherwise the spinner
        // stays on until the listener triggers a reload and the observer hides it.
        if (uploadedIssueLogs.isEmpty()) {
            reloadIssues()
        } else {
            showRefreshing()
            val syncPlan = SyncPlanFactory.createAssessmentPlan(
                SessionConfig.groupId, SessionConfig.userId, SessionConfig.domainId, task.task_uuid, null
            )
            syncConnection.startSync(syncPlan)
        }
    }

    private val syncConnection = SyncConnection()
    private val syncListener: SyncConnection.Listener = object : SyncConnection.Listener {
        override fun onStateChanged(syncState: SyncState) {
            // Only totals 1, 2 and 3 clear the IssueService cache before reloading; other values
            // are ignored, so no reload happens for them.
            when (syncState.total) {
                1, 2, 3 -> {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .navigation(IssueService::class.java).clearCache()
                    reloadIssues()
                }
            }
        }

        override fun onProgress(progresses: List<SyncProgress>) {}
        // Reloads on error too, so the spinner is cleared and local issues are still shown.
        override fun onError(bizException: BizException, syncState: SyncState, bundle: Bundle) {
            reloadIssues()
        }

        override fun onMessage(msgBundle: Bundle) {
            super.onMessage(msgBundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 106 with result 10 triggers the single-row refresh; any other result leaves
        // issuePos as it was.
        if (requestCode == 106) {
            when (resultCode) {
                10 -> {
                    updateIssueAfterDetail()
                }
            }
        }
    }

    private fun hideRefreshing() {
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    private fun showRefreshing() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
    }

    private fun reloadIssues() {
        // pageIndex is set to 1 first, so the observer treats the coming result as the first page
        // and replaces the list.
        issueListViewModel.pageIndex = 1
        issueAdapter.clearIssues()
        showRefreshing()
        loadData()
    }
}
