/*
 * Lets the user browse an organization tree held in an activity-scoped
 * SelectOrganizationViewModel, drill into sub-organizations and pick one to persist. A selection
 * can come from a tap on a list row, a tap on the group header or a search result, and each of
 * these writes checkedOrganization. The observer on checkedOrganization updates the highlighting
 * and, only when pendingRefresh was set first, saves the choice and raises selectedFlag. The
 * breadcrumb mirrors the view model's path: expanding a row adds a crumb and pushes a path item,
 * while removing crumbs pops or truncates the path and refreshes the list. Views and observers are
 * wired in setupViews before the initial load, so the load's emissions reach them.
 */
package cn.nordalix.combine.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizbase.util.AnalyticsHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.biz.vm.SelectOrganizationViewModel
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.ui.activity.SearchOrganizationActivity
import cn.nordalix.combine.adapter.SelectOrganizationAdapter
import cn.nordalix.widget.crumbview.BreadCrumbCustomView
import cn.nordalix.widget.dialog.LoadingDialog
import cn.nordalix.widget.fragment.BaseFragment
import cn.nordalix.widget.tooltip.TooltipHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.base.constant.BizConstant
import it.sephiroth.android.library.tooltip.Tooltip
import kotlinx.android.synthetic.main.combine_fragment_select_organization.*

class SelectOrganizationFragment : BaseFragment() {
    private var rootView: View? = null
    // Scoped to the host activity, so its state outlives this fragment's view and is shared within
    // the activity; first access before the fragment is attached fails on activity!!.
    private val mSelectOrganizationViewModel by lazy {
        ViewModelProviders.of(activity!!)[SelectOrganizationViewModel::class.java]
    }
    private lateinit var mSelectOrganizationAdapter: SelectOrganizationAdapter
    // Set just before a user-driven write to checkedOrganization so the observer knows to persist
    // it; getPageName clears it again.
    private var pendingRefresh = false
    private var onClickCallback: (() -> Unit)? = null

    companion object {
        private val TAG = SelectOrganizationFragment::class.java.simpleName
        fun getTagName(): String {
            return TAG
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in rootView, so a later onCreateView returns the same view
        // instead of inflating a new one.
        rootView ?: apply {
            rootView = inflater.inflate(
                R.layout.combine_fragment_select_organization,
                container,
                false
            )
        }
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadInitialData()
    }

    private fun loadInitialData() {
        // Once the view model has built the initial list, re-checks the previously saved
        // organization without expanding its path; pendingRefresh is not set here, so this restore
        // is not saved again.
        mSelectOrganizationViewModel.initOrganizationList {
            val bo = OrganizationHelper.getSelectedOrganization()
            if (bo != null) {
                val projectId = bo.project?.id
                val teamId = bo.teamId
                applySelection(projectId, teamId, false)
            }
        }
    }

    private fun setupViews() {
        // Consumes touches that reach the root, so they do not pass through to views behind the
        // fragment.
        rootView?.setOnTouchListener(TouchBlocker)
        rv_organization_list.layoutManager = LinearLayoutManager(context)
        mSelectOrganizationAdapter = object : SelectOrganizationAdapter(ArrayList()) {
            override fun isExpandable(bo: ModuleTitleBO): Boolean {
                return mSelectOrganizationViewModel.hasSubOrganizations(bo)
            }

            override fun hasPermission(bo: ModuleTitleBO): Boolean {
                return bo.hasPermission()
            }
        }
        rv_organization_list.adapter = mSelectOrganizationAdapter
        // Registers the expand button so its taps go to the child-click listener rather than the
        // row click listener.
        mSelectOrganizationAdapter.addChildClickViewIds(R.id.tv_expand)
        mSelectOrganizationAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.tv_expand -> {
                        // Loads the sub-organizations, adds a crumb and pushes the path item in
                        // one step, so the crumbs after the root label stay in step with the view
                        // model path.
                        val bo = mSelectOrganizationAdapter.data[position]
                        mSelectOrganizationViewModel.loadSubOrganizations(bo)
                        view_organization_bread_crumb.addCrumb(
                            CombineModuleUtil.getDisplayName(
                                bo,
                                false
                            )
                        )
                        mSelectOrganizationViewModel.pushPathItem(bo)
                    }
                    else -> {
                    }
                }

            }
        })
        mSelectOrganizationAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bo = mSelectOrganizationAdapter.data[position]
                // Rows without permission ignore the tap.
                if (mSelectOrganizationAdapter.hasPermission(bo)) {
                    pendingRefresh = true
                    mSelectOrganizationViewModel.checkedOrganization.setValue(bo)
                }
            }
        })
        mSelectOrganizationViewModel.checkedOrganization.observe(
            viewLifecycleOwner,
            object : Observer<ModuleTitleBO?> {
                override fun onChanged(bo: ModuleTitleBO?) {
                    mSelectOrganizationAdapter.setSelectedBo(bo)
                    mSelectOrganizationAdapter.notifyDataSetChanged()

                    bo?.let {
                        // The header row is ticked only when the checked item is a team whose
                        // teamId matches currentOrganization; a project, a null
                        // currentOrganization or another team clears it. For example, checking
                        // team 7 while currentOrganization has teamId 7 shows the tick.
                        if (!bo.isProject) {
                            val teamId = bo.teamId
                            val savedBo = mSelectOrganizationViewModel.currentOrganization.value
                            if (savedBo != null) {
                                if (teamId == savedBo.teamId) {
                                    iv_group_checked.visibility = View.VISIBLE
                                    ll_group_item.setBackgroundColor(context!!.resources.getColor(R.color.combine_item_selected_bg))
                                } else {
                                    iv_group_checked.visibility = View.INVISIBLE
                                    ll_group_item.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
                                }
                            } else {
                                iv_group_checked.visibility = View.INVISIBLE
                                ll_group_item.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
                            }
                        } else {
                            iv_group_checked.visibility = View.INVISIBLE
                            ll_group_item.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
                        }
                    }

                    // Only user-driven selections reach getPageName; the restore in
                    // loadInitialData leaves pendingRefresh false and is not saved.
                    if (pendingRefresh) {
                        getPageName()
                    }
                }
            })
        mSelectOrganizationViewModel.organizationList.observe(
            viewLifecycleOwner,
            object : Observer<List<ModuleTitleBO>> {
                override fun onChanged(list: List<ModuleTitleBO>?) {
                    // The layout listener is registered before the new list is set, so it runs on
                    // the layout pass that the new rows trigger.
                    showGuideTooltips()
                    mSelectOrganizationAdapter.setList(list)
                }
            })
        setupBreadCrumb()
        et_search.setOnClickListener {
            SearchOrganizationActivity.startForResult(this)
        }
        mSelectOrganizationViewModel.loading.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(isLoading: Boolean?) {
                    // A null value neither shows nor hides the dialog.
                    isLoading?.let {
                        if (isLoading) {
                            LoadingDialog.getInstance().show(context!!)
                        } else {
                            LoadingDialog.getInstance().dismiss()
                        }
                    }
                }
            })
        view_organization_bread_crumb.resetShadow()
        mSelectOrganizationViewModel.currentOrganization.observe(
            viewLifecycleOwner,
            object : Observer<ModuleTitleBO?> {
                override fun onChanged(bo: ModuleTitleBO?) {
                    bo?.let {
                        tv_group_name.text = bo.teamName
                        // The header text colour shows whether the current organization can be
                        // selected.
                        if (mSelectOrganizationAdapter.hasPermission(bo)) {
                            tv_group_name.setTextColor(context!!.resources.getColor(R.color.primary_text_color))
                        } else {
                            tv_group_name.setTextColor(context!!.resources.getColor(R.color.theme_secondary_text))
                        }
                    }
                }
            })
        tv_group_name.setOnClickListener {
            val bo = mSelectOrganizationViewModel.currentOrganization.value
            // Works like a row tap: nothing happens unless the current organization has
            // permission.
            bo?.let {
                if (bo.hasPermission()) {
                    pendingRefresh = true
                    mSelectOrganizationViewModel.checkedOrganization.setValue(bo)
                }
            }
        }
        // Taps here run the callback given to setOnClickCallback, if one was set.
        view_blank_space?.setOnClickListener {
            onClickCallback?.invoke()
        }
    }

    /**
     * Once the list is laid out, points a tooltip at the first selectable item
     * and another at the first item that can be expanded.
     */
    private fun showGuideTooltips() {
        // Each loop checks only the row views currently attached, maps each one to its adapter
        // position and stops at the first match. If no visible row qualifies, no tooltip is shown
        // for that case.
        rv_organization_list?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (rv_organization_list != null) {
                    for (position in 0 until rv_organization_list.childCount) {
                        // getItemOrNull returns null for a position outside the data, so such a
                        // child is skipped.
                        val bo = mSelectOrganizationAdapter.getItemOrNull(
                            rv_organization_list.getChildAdapterPosition(rv_organization_list.getChildAt(position))
                        )
                        if (bo != null && mSelectOrganizationAdapter.hasPermission(bo)) {
                            val view =
                                rv_organization_list.getChildAt(position)?.findViewById<TextView>(R.id.tv_name)
                            view?.let {
                                TooltipHelper.showTooltip(
                                    1001, view, R.string.combine_check_to_select_organization
                                )
                            }
                            break
                        }
                    }
                    for (position in 0 until rv_organization_list.childCount) {
                        val bo = mSelectOrganizationAdapter.getItemOrNull(
                            rv_organization_list.getChildAdapterPosition(rv_organization_list.getChildAt(position))
                        )
                        if (bo != null && mSelectOrganizationAdapter.isExpandable(bo)) {
                            val view =
                                rv_organization_list.getChildAt(position)?.findViewById<TextView>(R.id.tv_expand)
                            view?.let {
                                TooltipHelper.showTooltip(
                                    1002, view, R.string.combine_click_here_to_enter_next_level, Tooltip.Gravity.TOP
                                )
                            }
                            break
                        }
                    }
                }
                // Removal sits outside the null check, so the listener detaches after its first
                // run and the tooltips are attempted once per list update.
                rv_organization_list?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun saveSelectedOrganization(bo: ModuleTitleBO) {
        OrganizationHelper.saveSelectedOrganization(bo)
        // A BO with no project counts as a team, and the label sent with the
        // CHANGE_TEAM_OR_PROJECT event is chosen from that.
        val isTeam = (null == bo.project)
        val actionLabel = if (isTeam) "选择公司" else "选择项目"
        AnalyticsHelper.recordEventWithLabel(
            context!!,
            "CHANGE_TEAM_OR_PROJECT",
            actionLabel
        )
    }

    // expand true opens the path down to the target, while false reloads the list with the target
    // checked. The breadcrumb is then rebuilt from the view model's organizationPath.
    private fun applySelection(projectId: Long?, teamId: Long?, expand: Boolean) {
        // The invalid-number default from search results becomes null before it reaches the view
        // model.
        var projectIdReal = if (BizConstant.LONG_INVALID_NUMBER == projectId) null else projectId
        val teamIdReal = if (BizConstant.LONG_INVALID_NUMBER == teamId) null else teamId
        if (expand) {
            mSelectOrganizationViewModel.openOrganizationPath(projectIdReal, teamIdReal)
        } else {
            mSelectOrganizationViewModel.reloadWithCheckedOrganization(projectIdReal, teamIdReal)
        }
        // The listener is detached before clearing, so the removal callbacks cannot pop or
        // truncate the path the view model has just built. setupBreadCrumb then re-adds the root
        // crumb, because the count is zero after clearing, and reattaches the listener.
        view_organization_bread_crumb.setStakeChangeListener(null)
        view_organization_bread_crumb.clearCrumbs()
        setupBreadCrumb()
        // For example, a path of [A, B] gives the crumbs root, A and B.
        for (moduleTitleBO in mSelectOrganizationViewModel.organizationPath) {
            view_organization_bread_crumb.addCrumb(
                CombineModuleUtil.getDisplayName(
                    moduleTitleBO,
                    false
                )
            )
        }
    }

    private fun setupBreadCrumb() {
        setBreadCrumbVisible(false)
        // The root crumb is added only when the view is empty, so repeated setup does not
        // duplicate it.
        if (view_organization_bread_crumb.itemCount == 0) {
            view_organization_bread_crumb.addCrumb(getResources().getString(R.string.combine_organization_first_path))
        }
        view_organization_bread_crumb.setStakeChangeListener(object :
            BreadCrumbCustomView.StakeChangeListener {
            override fun onCrumbRemoved(i: Int) {
                // Removing one crumb drops the last path item, and the list is reloaded for the
                // new level.
                mSelectOrganizationViewModel.popPathItem()
                mSelectOrganizationViewModel.refreshOrganizationList()
            }

            override fun onCrumbRangeRemoved(i: Int, i2: Int) {
                // Passes the first removed crumb index to truncatePath, then reloads the list.
                mSelectOrganizationViewModel.truncatePath(i)
                mSelectOrganizationViewModel.refreshOrganizationList()
            }

            override fun onCrumbsUpdated() {
                // The breadcrumb is shown only when it goes deeper than the root; with only the
                // root crumb, the group and team title is shown instead.
                if ((view_organization_bread_crumb?.itemCount ?: 0) > 1) {
                    setBreadCrumbVisible(true)
                } else {
                    setBreadCrumbVisible(false)
                }
            }
        })
    }

    private fun setBreadCrumbVisible(visible: Boolean) {
        if (visible) {
            view_organization_bread_crumb?.visibility = View.VISIBLE
            ll_group_and_team_title?.visibility = View.GONE
        } else {
            view_organization_bread_crumb?.visibility = View.GONE
            ll_group_and_team_title?.visibility = View.VISIBLE
        }
    }


    // Persists checkedOrganization if it has a value, signals selectedFlag true and clears
    // pendingRefresh, so later emissions that the user did not trigger are not saved.
    private fun getPageName() {
        val bo = mSelectOrganizationViewModel.checkedOrganization.value
        bo?.let {
            saveSelectedOrganization(bo)
        }
        mSelectOrganizationViewModel.selectedFlag.setValue(true)
        pendingRefresh = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or result goes to super.
        if (SearchOrganizationActivity.isResultOk(requestCode, resultCode)) {
            data?.let {
                // A missing extra defaults to the invalid number, which applySelection turns into
                // null.
                val projectId = data.getLongExtra(
                    "PROJECT_ID",
                    BizConstant.LONG_INVALID_NUMBER
                )
                val teamId = data.getLongExtra(
                    "TEAM_ID",
                    BizConstant.LONG_INVALID_NUMBER
                )
                val isExpand = data.getBooleanExtra("IS_EXPAND", false)
                // Only a plain pick is saved once checkedOrganization emits; an expand result just
                // navigates to the target without saving.
                if (!isExpand) {
                    pendingRefresh = true
                }
                applySelection(projectId, teamId, isExpand)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The callback runs on taps on the blank space, and setting a new one replaces the old.
    fun setOnClickCallback(onClick: () -> Unit) {
        onClickCallback = onClick
    }

}
