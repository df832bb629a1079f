/*
 * Shows the issue groups for the project chosen in the activity-wide MainViewModel, with
 * pull-to-refresh, a throttled local search and a menu action to add a group. A project id from
 * selectedProjectId goes through loadGroupList, which stores it in groupId. Refresh, search, add,
 * upload checks and the upload tip all stop early until groupId is set. GroupListViewModel
 * LiveData drive the adapter, the refresh spinner and whether an options menu is offered. Root
 * categories load once per view; the first one gates opening the pile-number chooser for skip
 * groups. A refresh also uploads pending issues and logs when any exist.
 */
package cn.nordalix.collaboration.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.entity.biz.RootCategoryInfo
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.collaboration.CollaborationConstants
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.vm.GroupListViewModel
import cn.nordalix.collaboration.biz.vm.MainViewModel
import cn.nordalix.collaboration.biz.vm.RootCategoryViewModel
import cn.nordalix.collaboration.biz.vm.CollaborationUploadViewModel
import cn.nordalix.collaboration.attachment.AttachmentManager
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.ui.activity.AddGroupActivity
import cn.nordalix.collaboration.ui.activity.ChoosePileNumberActivity
import cn.nordalix.collaboration.ui.activity.IssueListActivity
import cn.nordalix.collaboration.ui.activity.MainActivity
import cn.nordalix.collaboration.ui.adapter.IssueGroupAdapter
import cn.nordalix.collaboration.ui.widget.UploadTipView
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.edittext.ClearableEditText
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.tooltip.TooltipHelper

import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import common.base.constant.BizConstant
import common.ui.dialog.listener.ConfirmDialogListener
import framework.service.core.api.locator.ServiceLocator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


import java.util.ArrayList
import java.util.concurrent.TimeUnit

class GroupListFragment : BaseFragment() {

    /**
     * Scoped to this fragment, while mainViewModel below is scoped to the activity, so the
     * selected project is shared with the host.
     */
    private val groupListViewModel: GroupListViewModel by lazy {
        ViewModelProviders.of(this).get(GroupListViewModel::class.java)
    }
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
    }
    private val uploadIssueViewModel: CollaborationUploadViewModel by lazy {
        ViewModelProviders.of(this).get(CollaborationUploadViewModel::class.java)
    }
    private val rootCategoryViewModel: RootCategoryViewModel by lazy {
        ViewModelProviders.of(this).get(RootCategoryViewModel::class.java)
    }

    /**
     * Set only by loadGroupList, with ids that come from selectedProjectId; null means nothing has
     * been loaded yet.
     */
    private var groupId: Long? = null
    /**
     * First entry of the loaded root categories; while it is null, taps on skip groups do nothing.
     */
    private var rootCategoryInfo: RootCategoryInfo? = null
    private lateinit var groupListAdapter: IssueGroupAdapter

    /**
     * Falls back to LONG_INVALID_NUMBER when there is no current team, then asks the UploadTipView
     * inside ll_root to recount for this module source, team and group; does nothing without a
     * groupId or a view.
     */
    private fun updateUploadTip() {
        val gId = groupId ?: return
        val teamId = ServiceLocator.getInstance().getService(TeamService::class.java).currentTeam?.id
            ?: BizConstant.LONG_INVALID_NUMBER
        val rlHeader = this.view?.findViewById<LinearLayout>(R.id.ll_root)
        rlHeader?.let {
            (rlHeader.findViewById<UploadTipView>(R.id.view_upload_tip))?.updateReportData(
                CollaborationJobInfoProvider.getModuleSourceId(), teamId, gId, null)
        }
    }

    private fun initView() {
        // Starts empty, so the empty-list hint shows until the groupList LiveData delivers.
        groupListAdapter = IssueGroupAdapter(ArrayList())
        val emptyView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_2, null)
        groupListAdapter.setEmptyView(emptyView)
        this.requireView().findViewById<RecyclerView>(R.id.rv_group_list).adapter =
            groupListAdapter
        this.requireView().findViewById<RecyclerView>(R.id.rv_group_list).layoutManager =
            LinearLayoutManager(context)
        groupListAdapter
            .setOnItemClickListener { _, _, position: Int ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }
            val issueGroup: CollaborationIssueGroup? =
                groupListAdapter.data[position] as CollaborationIssueGroup?
            issueGroup?.let {
                when {
                    // A group with skip_id "1" opens the pile-number chooser only once root
                    // categories have loaded and the group has a non-empty category_key; otherwise
                    // the tap is ignored. Every other group opens its issue list.
                    TextUtils.equals(issueGroup.skip_id, "1") -> {
                        rootCategoryInfo?.let {
                            if (StringUtil.isNotEmpty(issueGroup.category_key)) {
                                ChoosePileNumberActivity.Launcher.start(requireActivity(), issueGroup.root_category_id, issueGroup.category_key,
                                    issueGroup.project_id, issueGroup.id, issueGroup.name)
                            }
                        }
                    }
                    else -> {
                        IssueListActivity.start(requireActivity(),
                            issueGroup.group_id,
                            issueGroup.project_id,
                            CollaborationJobInfoProvider.getModuleSourceId(),
                            issueGroup.id, true)
                    }
                }
            }
        }

        this.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reloads the current group list and, on the same pull, uploads any pending
                // reports.
                groupId?.apply {
                    loadGroupList(this)
                    checkUploadStatus()
                }
            }
        })

        // Job class info for the current module source is pushed to the adapter before each new
        // list, so rows are bound with it.
        groupListViewModel.groupList.observe(viewLifecycleOwner, Observer<List<CollaborationIssueGroup>> { groupList ->
            groupListAdapter.setJobClsInfo(CollaborationJobInfoProvider.getJobClsInfo(CollaborationJobInfoProvider.getModuleSourceId()))
            groupListAdapter.setList(groupList)
        })

        groupListViewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            this.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = loading
        })

        // The fragment contributes an options menu only while this result is true; onCreate starts
        // it off.
        groupListViewModel.jobClsSettingResult.observe(viewLifecycleOwner, Observer { jobClsSetting: Boolean ->
            setHasOptionsMenu(jobClsSetting)
        })

        // The search box is cleared first, because loadGroupList reads its text; a new project
        // therefore loads unfiltered. A null id leaves the list as it is.
        mainViewModel.selectedProjectId.observe(viewLifecycleOwner, Observer { id: Long? ->
            this.requireView().findViewById<ClearableEditText>(R.id.et_search).setText("")
            id?.apply { loadGroupList(id) }
        })

        // The loading state shows a modal loading dialog for as long as the request runs.
        rootCategoryViewModel.loadRootCategories(hostActivity, this,
            CollaborationJobInfoProvider.getModuleSourceId())
        rootCategoryViewModel.loadingState.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) LoadingDialog.getInstance().show(hostActivity)
            else LoadingDialog.getInstance().dismiss()
        })
        // On success the first category is kept; an empty or null list leaves rootCategoryInfo
        // unchanged. A failure only shows a toast.
        rootCategoryViewModel.loadedState.observe(viewLifecycleOwner, Observer { success ->
            if (success) {
                rootCategoryViewModel.rootCategories?.let {
                    if (it.isNotEmpty()) {
                        rootCategoryInfo = it[0]
                    }
                }
            } else {
                ToastUtil.showFormattedToast(hostActivity, getString(R.string.loading_failed))
            }
        })

        // Search pipeline bound to the view lifecycle. throttleLast passes on the latest text at
        // the end of each 600 ms window; typing "a", "ab", "abc" inside one window gives a single
        // search for "abc". Errors go to ErrorLogger.
        val searchText = RxTextView.textChanges(this.requireView().findViewById<ClearableEditText>(R.id.et_search))
        searchText.subscribeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(viewLifecycleOwner)
            .throttleLast(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .filter{
                // Skips a search when no group is loaded, the view is gone or a refresh is
                // running.
                return@filter groupId != null
                            && this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) != null
                            && !this.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing
            }
            .switchMap(KeywordMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ keyword ->
                groupListViewModel.loadLocalGroups(requireContext(),
                    groupId!!, CollaborationJobInfoProvider.getModuleSourceId(), keyword) }, ErrorLogger)
    }

    /**
     * False only when the host is a MainActivity that shows its scene description.
     */
    private fun isUploadTipAllowed(): Boolean {
        val mainActivity = (activity as? MainActivity)
        mainActivity?.also { mA ->
            return !mA.sceneDescShown
        }
        return true
    }

    /**
     * Counts pending issues and logs for this module source, team and group; a count of zero means
     * no upload starts.
     */
    private fun checkUploadStatus() {
        val currentGroupId = groupId ?: return
        val teamId = ServiceLocator.getInstance().getService(TeamService::class.java)
            .currentTeam?.id ?: BizConstant.LONG_INVALID_NUMBER
        val reportData =
            AttachmentManager.countIssuesAndLogs(
                CollaborationJobInfoProvider.getModuleSourceId(), teamId, currentGroupId, null)
        if (reportData > 0) {
            uploadIssueViewModel.upload(requireContext(), this,
                CollaborationJobInfoProvider.getModuleSourceId(), teamId, currentGroupId,
                CollaborationConstants.defaultId, object : CollaborationUploadViewModel.UploadCallback{
                    // Refreshes the tip and shows the error. Confirming retries through
                    // checkUploadStatus, which counts again first; cancelling just closes the
                    // dialog. The loading dialog is closed either way.
                    override fun onError(portKey: String, bizException: BizException) {
                        updateUploadTip()
                        BizExceptionHelper.showExceptionDialog(activity, bizException,
                            true, false, object : ConfirmDialogListener {
                                override fun onCancel(dialog: DialogInterface) {
                                    dialog.dismiss()
                                }

                                override fun onConfirm(dialog: DialogInterface) {
                                    checkUploadStatus()
                                }
                            })
                        LoadingDialog.getInstance().dismiss()
                    }

                    // The pending count has changed, so the tip is redrawn.
                    override fun onSuccess() {
                        updateUploadTip()
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After a successful result for request 6, the list reloads with the spinner shown. If the
        // intent carries new_issue_group_id, that group's issue list opens. A missing extra
        // becomes LONG_INVALID_NUMBER; when the lookup returns null, nothing opens.
        if (requestCode == 6
            && resultCode == Activity.RESULT_OK) {
            groupId?.apply {
                this@GroupListFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
                loadGroupList(this)
            }
            data?.apply {
                val newGroupId = this.getLongExtra("new_issue_group_id",
                    BizConstant.LONG_INVALID_NUMBER)
                val group = ServiceLocator.getInstance().getService(IssueGroupService::class.java).getIssueGroup(newGroupId) ?: return
                IssueListActivity.start(requireActivity(), group.group_id,
                    group.project_id, CollaborationJobInfoProvider.getModuleSourceId(), group.id, true)
            }
        }
        // Turning the menu off and then back to the stored value forces the menu to be rebuilt
        // even if the value is unchanged, since setHasOptionsMenu only acts on a change.
        if (requestCode == 8) {
            groupListViewModel.jobClsSettingResult.value?.apply {
                setHasOptionsMenu(false)
                setHasOptionsMenu(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The menu stays hidden until jobClsSettingResult arrives.
        setHasOptionsMenu(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Bundle.getInt returns 0 for a missing key, so defaultSkipId applies only when there are
        // no arguments. Only skipId 1 hides the add action; newInstance() yields 0 and shows it.
        val skipId: Int? = arguments?.getInt("SKIP_ID") ?: BizConstant.defaultSkipId
        if (skipId == null || skipId != 1) {
            inflater.inflate(R.menu.collaboration_menu_add_group, menu)
            // Posted so the toolbar has laid out the action view before the tooltip looks it up.
            this.requireView().findViewById<RecyclerView>(R.id.rv_group_list).post{
                if (isUploadTipAllowed()) {
                    activity?.findViewById<View>(R.id.action_add_group)?.also {
                        TooltipHelper.showTooltip(1008,
                            it, R.string.collaboration_try_to_add_a_group)
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collaboration_fragment_group_list,
            container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_add_group) {
            // The tap is consumed even without a groupId, in which case nothing opens.
            groupId?.apply {
                AddGroupActivity.start(this@GroupListFragment, this,
                    CollaborationJobInfoProvider.getModuleSourceId())
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        (activity as? MainActivity)?.sceneDescShown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle("工程协同-App-任务列表")
        initView()
    }

    /**
     * The id is stored first, because updateUploadTip and the later callbacks read this.groupId.
     * The groups are then loaded with the current search text, the upload tip is updated, and the
     * menu setting is refreshed.
     */
    private fun loadGroupList(groupId: Long){
        this.groupId = groupId
        groupListViewModel.loadGroups(requireContext(), groupId,
            CollaborationJobInfoProvider.getModuleSourceId(),
            requireView().findViewById<ClearableEditText>(R.id.et_search).text.toString())
        updateUploadTip()
        groupListViewModel.refreshJobClsSetting(groupId,
            CollaborationJobInfoProvider.getModuleSourceId())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * SKIP_ID is read in onCreateOptionsMenu; a value of 1 hides the add-group action.
         */
        fun newInstance(skipId: Int): GroupListFragment {
            val args = Bundle()
            args.putInt("SKIP_ID", skipId)
            val fragment = GroupListFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * No SKIP_ID is stored, so onCreateOptionsMenu reads 0 and shows the add action.
         */
        fun newInstance(): GroupListFragment {
            val args = Bundle()
            val fragment = GroupListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
