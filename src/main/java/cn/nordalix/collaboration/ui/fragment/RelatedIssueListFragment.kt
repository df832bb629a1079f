/*
 * Shows a paged, pull-to-refresh list of issues linked to one job class, filtered by a related
 * type and a due type taken from the fragment arguments. In onViewCreated the arguments are copied
 * into a shared IssueFilterCondition, and the view model's issueList and loading LiveData are
 * observed. After that, refreshIssues resets the page to 1, clears the adapter, and loads the job
 * class info and the first page of issues. Later pages are fetched through the adapter's load-more
 * listener. A pull-to-refresh also uploads locally pending issues, and setDueFilter lets the host
 * change the due filter and reload.
 */
package cn.nordalix.collaboration.ui.fragment

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import android.app.Activity
import android.content.DialogInterface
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
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.vm.IssueListViewModel
import cn.nordalix.collaboration.biz.vm.CollaborationUploadViewModel
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.activity.RelatedIssueListActivity
import cn.nordalix.collaboration.ui.adapter.IssueListAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.recyclerview.DividerItemDecoration
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.collaboration_fragment_related_issue_list.*

class RelatedIssueListFragment : BaseFragment() {
    // Holds an invalid marker until initArgsAndObserve reads the real id from the arguments.
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    // These defaults match the fallbacks used in initArgsAndObserve when there are no arguments.
    private var relatedType = 10
    private var dueType = 1
    private var adapter: IssueListAdapter? = null
    // Scoped to this fragment, so the same view model instance is returned each time this delegate
    // is first read.
    private val issueListViewModel: IssueListViewModel by lazy {
        ViewModelProviders.of(this).get(IssueListViewModel::class.java)
    }
    private val uploadIssueViewModel: CollaborationUploadViewModel by lazy {
        ViewModelProviders.of(this).get(CollaborationUploadViewModel::class.java)
    }

    companion object {
        val TAG: String = RelatedIssueListFragment::class.java.simpleName

        /**
         * The bundle keys written here must match the ones read in initArgsAndObserve, or the
         * fragment falls back to its defaults.
         */
        fun newInstance(jobClsId: Long, relatedType: Int, dueType: Int): RelatedIssueListFragment {
            val bundle = Bundle()
            bundle.putLong("job_cls_id", jobClsId)
            bundle.putInt("ISSUE_RELATED_TYPE", relatedType)
            bundle.putInt("ISSUE_DUE_TYPE", dueType)
            val fragment = RelatedIssueListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Shared, mutable filter state: filled from the arguments, changed by setDueFilter, and passed
    // unchanged to every loadData call.
    private val filterCondition = IssueFilterCondition()

    private fun initArgsAndObserve() {
        // Bundle.getLong and getInt return 0 for a missing key, so the elvis fallbacks only apply
        // when arguments itself is null.
        jobClsId = arguments?.getLong("job_cls_id") ?: BizConstant.LONG_INVALID_NUMBER
        relatedType = arguments?.getInt("ISSUE_RELATED_TYPE") ?: 10
        dueType = arguments?.getInt("ISSUE_DUE_TYPE") ?: 1

        filterCondition.job_cls_id = jobClsId
        filterCondition.issue_related_type = relatedType
        filterCondition.due = dueType
        // Observing with viewLifecycleOwner requires a created view, which is why this runs from
        // onViewCreated.
        issueListViewModel.issueList.observe(viewLifecycleOwner, Observer {
            // An empty page ends load-more and leaves the rows already shown untouched.
            if (it.isEmpty()) {
                adapter?.loadMoreModule?.loadMoreEnd()
                adapter?.notifyDataSetChanged()
                return@Observer
            }
            // Page 1, as set by refreshIssues, replaces every row. Any other page is appended, and
            // the load-more spinner is finished.
            if (issueListViewModel.page == 1) {
                adapter?.setNewData(it.toMutableList())
            } else {
                adapter?.addData(it as Collection<CollaborationIssue>)
                adapter?.loadMoreModule?.loadMoreComplete()
                adapter?.notifyDataSetChanged()
            }
        })

        // Drives the swipe-refresh spinner from the view model's loading flag.
        issueListViewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                showRefreshLayout()
            } else {
                hideRefreshLayout()
            }
        })
    }

    // Uploads the locally pending issues of this job class, if there are any.
    private fun syncRelatedIssuesIfNeed() {
        val team = ARouter.getInstance().navigation(TeamService::class.java).currentTeam
        // Falls back to the invalid marker when there is no current team.
        val groupId = team?.id ?: BizConstant.LONG_INVALID_NUMBER
        // Counts pending local issues and logs for this job class and group. The upload only
        // starts when this count is positive.
        val count = AttachmentManager.countIssuesAndLogs(jobClsId, groupId, null, null)
        if (count > 0) {
            uploadIssueViewModel.upload(context!!, this, jobClsId, groupId, null, null,
                    object : CollaborationUploadViewModel.UploadCallback {
                        // On success, only refreshes the host toolbar when the host is a
                        // RelatedIssueListActivity.
                        override fun onSuccess() {
                            (activity as? RelatedIssueListActivity)?.initToolbar()
                        }

                        override fun onError(portKey: String, bizException: BizException) {
                            (activity as? RelatedIssueListActivity)?.initToolbar()
                            // Confirm just closes the dialog, while cancel calls
                            // syncRelatedIssuesIfNeed again to retry the upload.
                            BizExceptionHelper.showExceptionDialog(activity, bizException, true, false,
                                    object : ConfirmDialogListener {
                                        override fun onConfirm(dialog: DialogInterface) {
                                            dialog.dismiss()
                                        }

                                        override fun onCancel(dialog: DialogInterface) {
                                            syncRelatedIssuesIfNeed()
                                        }
                                    })
                            LoadingDialog.getInstance().dismiss()
                        }
                    })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.collaboration_fragment_related_issue_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before refreshIssues at the end of this method, so that filterCondition is
        // populated before the first load.
        initArgsAndObserve()
        adapter = IssueListAdapter(ArrayList())
        if (rv_issue != null) {
            rv_issue.adapter = IssueListAdapter(ArrayList()).also { adapter = it }
            adapter?.setShowOrgName(true)
            adapter?.setEmptyView(LayoutInflater.from(rv_issue.context).inflate(
                    R.layout.layout_empty_list_hint_2, null, false))
            // Each load-more request fetches the next page using the current filterCondition.
            adapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    loadData()
                }
            })
            rv_issue.layoutManager = LinearLayoutManager(rv_issue.context)
            rv_issue.addItemDecoration(
                    DividerItemDecoration(rv_issue.context, DividerItemDecoration.defaultOrientation).apply {
                        // Insets the divider by 16dp, converted to pixels for this context.
                        leftPadding = DensityUtil.dp2px(rv_issue.context, 16f)
                    })
            adapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Ignores taps that come in too quickly after the previous one.
                    if (ClickThrottle.isFastClick()) return
                    // Reads the fragment's own adapter data by the tapped position and stops if
                    // the adapter is unset.
                    val issue = this@RelatedIssueListFragment.adapter?.data?.get(position) ?: return
                    IssueDetailActivity.start(activity!!, issue.job_cls_id, issue.group_id,
                            issue.project_id, issue.issue_grp_id, issue.uuid, issue.issue_type)
                }
            })
        }

        // Starts the upload and the reload one after the other. The reload does not wait for the
        // upload to finish.
        swipeRefreshLayout?.setOnRefreshListener {
            syncRelatedIssuesIfNeed()
            refreshIssues()
        }

        // Initial load once the list is set up.
        refreshIssues()
    }

    private fun loadData() {
        // On failure, marks load-more as failed so the adapter can offer another attempt.
        issueListViewModel.loadIssueList(context!!, this, filterCondition) {
            adapter?.loadMoreModule?.loadMoreFail()
        }
    }

    private fun hideRefreshLayout() {
        swipeRefreshLayout.isRefreshing = false
    }

    private fun showRefreshLayout() {
        swipeRefreshLayout.isRefreshing = true
    }

    private fun refreshIssues() {
        // Resetting the page first makes the issueList observer treat the next result as fresh
        // data that replaces the list.
        issueListViewModel.page = 1
        adapter?.data?.clear()
        adapter?.notifyDataSetChanged()
        issueListViewModel.loadJobClsInfo(context!!, this, jobClsId)
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 5 with an OK result. Any other result leaves the list as
        // it is.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            refreshIssues()
        }
    }

    // For example, setDueFilter(2) sets due to 2 and status to 8, while any other value sets
    // status to 0. Either way, the list reloads from page 1.
    fun setDueFilter(filterDueType: Int) {
        this.dueType = filterDueType
        filterCondition.due = dueType
        if (filterDueType == 2) {
            filterCondition.status = 8
        } else {
            filterCondition.status = 0
        }
        refreshIssues()
    }
}
