/*
 * Shows the issue logs of the project selected in an activity-wide MainViewModel, filtered by an
 * issue group chosen in a spinner. onViewCreated registers the project observer first and then
 * builds the spinner, list adapter and swipe refresh. The observer uses those views, which works
 * because LiveData only delivers to a started owner, and that comes after onViewCreated. Each new
 * project runs a permission check, resets the group to the default, and reloads both groups and
 * logs. loadLogs is the one path that turns the current projectId and groupId into a
 * LogFilterCondition for the adapter.
 */
package cn.nordalix.collaboration.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.CollaborationConstants
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingService
import cn.nordalix.collaboration.biz.vm.GroupListViewModel
import cn.nordalix.collaboration.biz.vm.MainViewModel
import cn.nordalix.collaboration.building.cache.CollaborationJobInfoProvider
import cn.nordalix.collaboration.entity.condition.LogFilterCondition
import cn.nordalix.collaboration.entity.vo.IssueLogSection
import cn.nordalix.collaboration.ui.adapter.IssueLogSectionAdapter
import cn.nordalix.collaboration.ui.epoxy.vm.IssueDetailViewModel
import cn.nordalix.collaboration.ui.widget.SelectGroupSpinner
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.fragment.BaseFragment
import com.airbnb.mvrx.fragmentViewModel
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant

class LogListFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the selected project is shared with that activity's other
     * fragments; the group list model below is scoped to this fragment only.
     */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProviders.of(activity!!).get(MainViewModel::class.java)
    }

    private val groupListViewModel: GroupListViewModel by lazy {
        ViewModelProviders.of(this).get(GroupListViewModel::class.java)
    }

    /**
     * Filter state read by loadLogs; groupId goes back to defaultId on every project change, and
     * projectId stays LONG_INVALID_NUMBER until the first non-null project id arrives.
     */
    private var groupId: Long = CollaborationConstants.defaultId

    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER

    private val issueDetailViewModel: IssueDetailViewModel by fragmentViewModel()

    private lateinit var selectGroupSpinner: SelectGroupSpinner

    private lateinit var logListAdapter: IssueLogSectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collaboration_fragment_log_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPageTitle("")
        observeJobPermission()
        initViews()
    }

    private fun observeJobPermission() {
        // Null project ids are ignored. When the permission check fails, the overlay is shown and
        // the observer returns early, so the groups, spinner text and log list keep what they held
        // for the previous project.
        mainViewModel.selectedProjectId.observe(this, Observer {
            if (it != null) {
                projectId = it
                val service = ARouter.getInstance()
                        .navigation(ProjectJobClsSettingService::class.java)
                if (!service
                            .canViewIssueLog(projectId, CollaborationJobInfoProvider.getModuleSourceId(), UserPreferences.getInstance().userId)) {
                    requireView().findViewById<View>(R.id.view_no_permission).visibility = View.VISIBLE
                    return@Observer
                }

                requireView().findViewById<View>(R.id.view_no_permission).visibility = View.GONE
                // Resets the group before loading, so the spinner shows the all-groups label and
                // loadLogs uses defaultId; a group picked under the old project is not carried
                // over.
                groupId = CollaborationConstants.defaultId
                selectGroupSpinner.setSpinnerText(
                        getString(R.string.collaboration_select_group_title) + getString(R.string.collaboration_all_group))
                groupListViewModel.loadGroups(context!!, it, CollaborationJobInfoProvider.getModuleSourceId())
                loadLogs()
            }
        })
    }

    private fun initViews() {
        // Initialize group selection spinner
        selectGroupSpinner = requireView().findViewById(R.id.view_select_group_spinner)
        selectGroupSpinner.setListener(object : SelectGroupSpinner.SpinnerListener {
            override fun onOpenRequested() {
                // While the group list is null or empty, the spinner does not open and a loading
                // toast is shown instead; otherwise the drop-down gets the list together with the
                // current groupId.
                if (ListUtils.isEmpty(groupListViewModel.groupList.value)) {
                    ToastUtil.showToast(context, this@LogListFragment.getText(R.string.loading))
                } else {
                    selectGroupSpinner.showDropDown(groupListViewModel.groupList.value, groupId)
                }
            }

            // groupId is updated first, so the loadLogs call that follows filters by the new group
            // within the current project.
            override fun onGroupSelected(group: CollaborationIssueGroup) {
                groupId = group.id
                selectGroupSpinner.setSpinnerText(getString(R.string.collaboration_select_group_title) + group.name)
                loadLogs()
            }

            override fun onDismiss() {
                //Do nothing
            }
        })

        // Setting list
        logListAdapter = IssueLogSectionAdapter(issueDetailViewModel, ArrayList<IssueLogSection>(), true, true)
        // The adapter starts with an empty list and gets its rows through applyFilter; it is also
        // given an empty-list hint view.
        requireView().findViewById<RecyclerView>(R.id.rv_log_list).adapter = logListAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_log_list).layoutManager = LinearLayoutManager(context)

        // Empty list hint setting
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_list_hint_2, null)
        logListAdapter.setEmptyView(emptyView)

        // SwipeRefresh
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadLogs()
                // The refresh indicator is cleared right after loadLogs is called and does not
                // wait for the adapter to finish loading.
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }

        })
    }

    private fun loadLogs() {
        // A fresh condition is built on each call from the module source id and the current
        // fields; a pull to refresh before any project id has arrived passes LONG_INVALID_NUMBER
        // as the project.
        logListAdapter.applyFilter(context!!, LogFilterCondition().apply {
            this.jobClsId = CollaborationJobInfoProvider.getModuleSourceId()
            this.projectId = this@LogListFragment.projectId
            this.issueGroupId = groupId
        })
    }

    companion object {
        /**
         * The arguments are an empty bundle, because the project comes from MainViewModel rather
         * than from the arguments.
         */
        fun newInstance(): LogListFragment {
            return LogListFragment().apply { arguments = Bundle() }
        }
    }
}
