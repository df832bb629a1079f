/*
 * Shows one project's issues in a RecyclerView, filtered by the condition held by the
 * ProjectIssueContentFragment that MainActivity's fragment manager finds by tag. The view is
 * inflated once and kept; arguments are read first, then the adapter, click handlers and
 * sync-event subscription are wired. reportPageView does the reload: it checks that the project
 * has tasks, clones the shared filter, adds care and role constraints through AppointHelper and
 * applies the result. Opening an issue records its row so the list scrolls back there after the
 * next load, and sync events swap the empty view between a syncing hint and the empty-data layout.
 */
package cn.nordalix.house.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import common.base.constant.BizConstant
import framework.service.core.api.locator.ServiceLocator
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.house.R
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.viewmodel.TaskListViewModel
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.rxbus.SyncingAllEvent
import cn.nordalix.house.ui.activity.MainActivity
import cn.nordalix.house.ui.activity.issue.IssueViewActivity
import cn.nordalix.house.ui.adapter.IssueSectionAdapter
import cn.nordalix.util.common.ClickThrottle
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.adapter.ConfigurableMultiItemAdapter
import cn.nordalix.widget.recyclerview.decoration.ListItemDecoration
import cn.nordalix.widget.scroller.FastScrollLinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

class ProjectIssueListFragment : BaseIssueListFragment() {
    companion object {
        /**
         * When projectId is null the key is left out, and loadArguments then gets 0 from
         * Bundle.getLong's default, not null.
         */
        fun newInstance(projectId: Long?, isCare: Boolean, roleTypeList: ArrayList<Int>): ProjectIssueListFragment {
            val fragment = ProjectIssueListFragment()
            val bundle = Bundle()
            bundle.run {
                projectId?.apply { putLong("PROJECT_ID", this) }
                putBoolean("is_care", isCare)
                putIntegerArrayList("ROLE_TYPE_LIST", roleTypeList)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var projectId: Long? = null
    private var isCare = false
    private val fileResourceService: FileResourceService = ServiceLocator.getInstance().getService(FileResourceService::class.java)
    private var scrollListener = ImageLoader.createScrollListener()
    private var roleTypeList = arrayListOf<Int>()
    /**
     * -1 means no scroll is pending; reportPageView sets it from pendingPosition and onDataLoaded
     * consumes it.
     */
    private var selectedPosition = -1;
    private val taskListViewModel by lazy {
        ViewModelProviders.of(this).get(TaskListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView survives view recreation, so inflation, argument loading and listener wiring
        // happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.house_fragment_project_issue_list, container, false)
            loadArguments()
            initView()
        }
        return rootView
    }

    /**
     * Pairing removal here with addition in onResume keeps the image scroll listener attached only
     * while resumed and never registered twice.
     */
    override fun onPause() {
        super.onPause()
        rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.removeOnScrollListener(scrollListener)

    }

    override fun onResume() {
        super.onResume()
        rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.addOnScrollListener(scrollListener)
    }

    override fun reportPageView() {
        // Copied before any early return so a position saved by an item click survives into the
        // next data load.
        selectedPosition = pendingPosition
        issueAdapter?.setUseLastCount(forceRefresh)

        // Filtering needs both a project and an attached fragment; getFilterCondition reads the
        // activity's fragment manager.
        if (projectId == null || !isAdded) {
            return
        }

        // A project with no tasks shows a cleared list and skips filtering and the tab count.
        if (taskListViewModel.loadProjectTasks(projectId!!).isEmpty()) {
            issueAdapter?.reset()
            return
        }

        // If no parent ProjectIssueContentFragment is found, getFilterCondition returns null and
        // nothing is applied; otherwise a clone of its condition gets the care and role
        // constraints.
        getFilterCondition()?.clone()?.let {
            val filterCondition = AppointHelper.buildFilterCondition(isCare, roleTypeList, it)
            applyFilter(filterCondition)
            if (isCare) (activity as? MainActivity)?.updateTodoTabTitle(HouseIssueService.getInstance().countIssues(filterCondition))
        }
    }


    /**
     * Changing the project reloads at once through the same path as a page view.
     */
    fun setProjectId(projectId: Long) {
        this.projectId = projectId
        reportPageView()
    }

    private fun loadArguments() {
        // The elvis fallbacks apply only when arguments itself is null; a missing key still yields
        // the getter's default.
        projectId = arguments?.getLong("PROJECT_ID") ?: BizConstant.INVALID_ID
        isCare = arguments?.getBoolean("is_care") ?: false
        roleTypeList = arguments?.getIntegerArrayList("ROLE_TYPE_LIST") ?: arrayListOf()
        if (projectId == null) {
            return
        }
    }

    private fun initView() {
        // Requires the fragment to be attached, which holds here because it runs from
        // onCreateView.
        val layoutManager = FastScrollLinearLayoutManager(context!!)
        issueAdapter = IssueSectionAdapter(activity, null)


        // Starts with the empty-data view; SyncingAllEvent replaces it while a sync runs.
        showEmptyView()

        // Scroll back to the issue that was opened before the list was reloaded
        issueAdapter!!.setLoadListener(object : IssueSectionAdapter.DataLoadedListener {
            override fun onDataLoaded() {
                if (selectedPosition != -1) {
                    rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.also {
                        it.scrollToPosition(selectedPosition)
                    }
                    selectedPosition = -1
                }
            }
        })

        rootView?.findViewById<RecyclerView>(R.id.rv_issue_list)?.also {
            it.addItemDecoration(ListItemDecoration(ConfigurableMultiItemAdapter.titleType).build())
            it.adapter = issueAdapter
            it.layoutManager = layoutManager
        }

        issueAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (ClickThrottle.isFastClick()) {
                    return
                }

                // Positions that don't resolve to an issue are ignored, so no position is saved
                // and nothing opens.
                val issue = issueAdapter!!.getClickedIssue(issueAdapter, position) ?: return

                issueAdapter!!.saveLastCount()
                // Saved so the next reportPageView can scroll back to this row once the adapter
                // reports its data is loaded.
                pendingPosition = position
                IssueViewActivity.start(hostActivity, issue.uuid, 106)
            }
        })

        issueAdapter!!.addChildClickViewIds(R.id.rv_photo)
        issueAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.rv_photo) {
                    val issue = issueAdapter!!.getItemOrNull(position)?.issue ?: return
                    // attachment_md5_list is comma-separated, so "a,b" becomes ["a","b"]; only the
                    // first resolved photo's path is opened in the gallery.
                    val photoInfos = fileResourceService.getPhotoInfosByPaths(ArrayList(issue.attachment_md5_list.split(",")))
                    if (!ListUtils.isEmpty(photoInfos)) {
                        // The string "null" marks that no usable path was found, so the gallery is
                        // opened only for a real path.
                        var photo = "null"
                        if (photoInfos.size >= 1) {
                            photo = photoInfos.getOrNull(0)?.path ?: "null"
                        }
                        if (photo != "null") {
                            TakePhotoHelper.openPhotoGallery(activity, false, 0, arrayListOf(photo))
                        }
                    }

                }
            }
        })
        subscribeSyncEvents()
    }

    private fun showEmptyView() {
        issueAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.base_layout_empty_data, null))
    }

    private fun showSyncingView() {
        issueAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.base_layout_empty_view_syncing_hint, null))
    }

    private fun subscribeSyncEvents() {
        // bindToLifecycle ends the subscription with the fragment's lifecycle; errors are only
        // printed, leaving the current empty view.
        RxBus.getInstance().toObservable(SyncingAllEvent::class.java).bindToLifecycle(this)
                .subscribe({ event ->
                    if (event.isSyncing) {
                        showSyncingView()
                    } else {
                        showEmptyView()
                    }
                }, { error -> error.printStackTrace() })
    }

    /**
     * Returns null when the host isn't MainActivity or no fragment with
     * ProjectIssueContentFragment's tag exists, which makes reportPageView skip filtering.
     */
    private fun getFilterCondition(): IssueFilterCondition? {
        var mainActivity = activity as? MainActivity
        var fragmentManager = mainActivity?.supportFragmentManager

        var parentFrag = if (mainActivity != null && fragmentManager != null) {
            fragmentManager.findFragmentByTag(ProjectIssueContentFragment.fragmentTag)
        } else {
            null
        }

        var issueContentFragment = parentFrag as? ProjectIssueContentFragment
        return issueContentFragment?.getIssueFilterCondition()
    }
}
