/*
 * Shows a chosen building's areas and their issue state, and routes taps on them to creating or
 * viewing issues. onCreateView reads the ids that newInstance put into the arguments, wires the
 * buttons, observes the view model's LiveData and calls load(); each sections update reaches
 * showSections, which builds a new adapter. The fragment is the listener for both adapters and for
 * the building picker, so taps come back into addIssue, onViewIssues and onIssueClick. The
 * multi-select choice lives in the view model's sections list, which setMultiSelect clears and the
 * add button reads.
 */
package cn.nordalix.collaboration.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.collaboration.R
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.binding.BuildingViewBinding
import cn.nordalix.collaboration.biz.vm.BuildingViewModel
import cn.nordalix.collaboration.entity.bo.BuildingInfo
import cn.nordalix.collaboration.entity.bo.BuildingIssue
import cn.nordalix.collaboration.entity.bo.BuildingSection
import cn.nordalix.collaboration.ui.activity.AddIssueActivity
import cn.nordalix.collaboration.ui.activity.IssueDetailActivity
import cn.nordalix.collaboration.ui.adapter.BuildingActionListener
import cn.nordalix.collaboration.ui.adapter.BuildingSectionAdapter
import cn.nordalix.collaboration.ui.adapter.FloorAreaAdapter
import cn.nordalix.widget.fragment.BaseFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.aries.ui.widget.action.sheet.UIActionSheetDialog
import common.base.constant.BizConstant

/**
 * 工程协同-任务列表-楼栋模式：所选楼栋的楼层及户（或仅楼层、仅楼栋）及其问题状态；点选区域新建问题或查看问题，
 * 多选区域后一起新建问题
 */
class BuildingViewFragment : BaseFragment(), BuildingActionListener, FloorAreaAdapter.FloorAreaListener,
        SelectBuildingDialogFragment.OnBuildingSelectedListener {

    companion object {
        val TAG: String = BuildingViewFragment::class.java.simpleName

        /**
         * The keys here must match the getLong calls in onCreateView. A null issueGroupId leaves
         * its key out, so it is read back as LONG_INVALID_NUMBER, and addIssue then asks the user
         * to pick a group.
         */
        fun newInstance(jobClsId: Long, groupId: Long, projectId: Long, issueGroupId: Long?): BuildingViewFragment {
            val args = Bundle()
            args.putLong("job_cls_id", jobClsId)
            args.putLong("GROUP_ID", groupId)
            args.putLong("PROJECT_ID", projectId)
            issueGroupId?.let { args.putLong("issue_grp_id", it) }
            return BuildingViewFragment().apply { arguments = args }
        }
    }

    /**
     * Scoped to this fragment through ViewModelProviders, so one instance is shared by every
     * observer and listener here.
     */
    private val viewModel: BuildingViewModel by lazy {
        ViewModelProviders.of(this).get(BuildingViewModel::class.java)
    }

    /**
     * Set on the first inflate and reused after that; the methods below check it for null to tell
     * whether a view exists yet.
     */
    private var binding: BuildingViewBinding? = null
    /**
     * All four ids stay LONG_INVALID_NUMBER until onCreateView reads the arguments.
     */
    private var jobClsId: Long = BizConstant.LONG_INVALID_NUMBER
    private var groupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var projectId: Long = BizConstant.LONG_INVALID_NUMBER
    private var issueGroupId: Long = BizConstant.LONG_INVALID_NUMBER
    private var selectBuildingDialog: SelectBuildingDialogFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the cached root skips re-reading the arguments and re-adding observers, so
        // each observer is registered only once per fragment instance.
        binding?.let { return it.root }
        val binding = BuildingViewBinding.inflate(inflater, container, false)
        this.binding = binding
        setPageTitle("工程协同-App-任务列表-楼栋模式")
        // getLong's default covers a missing key, and the elvis covers missing arguments.
        jobClsId = arguments?.getLong("job_cls_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        groupId = arguments?.getLong("GROUP_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        projectId = arguments?.getLong("PROJECT_ID", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER
        issueGroupId = arguments?.getLong("issue_grp_id", BizConstant.LONG_INVALID_NUMBER) ?: BizConstant.LONG_INVALID_NUMBER

        binding.swipeRefreshLayout.setOnRefreshListener { load() }
        binding.tvSelectArea.setOnClickListener { showSelectBuilding() }
        binding.btnMultiSelect.setOnClickListener { setMultiSelect(true) }
        binding.btnCancel.setOnClickListener { setMultiSelect(false) }
        // Creates one issue covering every area collected in multi-select; with nothing selected
        // the tap does nothing.
        binding.btnAddIssue.setOnClickListener {
            val sections = viewModel.getSections()
            if (sections.isNotEmpty()) {
                addIssue(sections.map { it.id })
            }
        }

        // isRefreshing is true only for a non-null true value.
        viewModel.getLoading().observe(this, Observer<Boolean> { this.binding?.swipeRefreshLayout?.isRefreshing = it == true })
        viewModel.getSelectedBuilding().observe(this, Observer<BuildingInfo> { this.binding?.tvSelectArea?.text = it?.name })
        viewModel.getSelectedCategory().observe(this, Observer<Category> { this.binding?.tvSelectCategory?.text = it?.name })
        // A new building list reaches the picker only if it has been opened at least once.
        viewModel.getBuildings().observe(this, Observer<List<BuildingInfo>> {
            selectBuildingDialog?.updateData(it, viewModel.getSelectedBuilding().value?.id)
        })
        viewModel.getBuildingSections().observe(this, Observer<List<BuildingSection>> { showSections(it) })
        // Called before load so the first screen opens in single-select mode with an empty
        // selection.
        setMultiSelect(false)
        load()
        return binding.root
    }

    /**
     * Runs on start, on pull-to-refresh and from setIssueGroupId, always with the current ids;
     * results arrive through the LiveData observed in onCreateView.
     */
    private fun load() {
        viewModel.isIssueCreator(projectId, jobClsId, issueGroupId)
        binding?.viewUploadTip?.updateReportData(jobClsId, groupId, projectId, issueGroupId)
        viewModel.loadBuildingView(context, this, groupId, projectId, jobClsId, issueGroupId)
    }

    /**
     * 区域层级 10（楼层及户）按楼层列出，各楼层下是户；其余按区域平铺
     */
    private fun showSections(sections: List<BuildingSection>?) {
        // Does nothing before a view exists. A null list counts as empty and shows the empty
        // layout.
        val binding = binding ?: return
        val list = sections?.toMutableList() ?: mutableListOf()
        binding.layoutEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter is built on every emission, so list state starts over whenever the
        // sections change.
        if (viewModel.region == 10) {
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = FloorAreaAdapter(list, viewModel).apply { setListener(this@BuildingViewFragment) }
        } else {
            binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
            binding.recyclerView.adapter = BuildingSectionAdapter(list, null, viewModel, this)
        }
    }

    /**
     * The selection is cleared whichever way the mode is toggled. The multi-select button is
     * hidden while in that mode or when canCreateIssue is false, and its visibility is only
     * recomputed here. notifyDataSetChanged redraws the rows under the new enabled flag.
     */
    private fun setMultiSelect(enabled: Boolean) {
        viewModel.getSections().clear()
        viewModel.setEnabled(enabled)
        binding?.llAddIssue?.visibility = if (enabled) View.VISIBLE else View.GONE
        binding?.btnMultiSelect?.visibility = if (enabled || !viewModel.canCreateIssue) View.GONE else View.VISIBLE
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun showSelectBuilding() {
        // The dialog is placed at the bottom of the spinner bar, or at 0 before layout.
        val dialog = SelectBuildingDialogFragment.newInstance(binding?.llSpinner?.bottom ?: 0, this)
        selectBuildingDialog = dialog
        dialog.show(childFragmentManager, SelectBuildingDialogFragment.TAG)
        // Forces the show transaction to run now, so updateData reaches a dialog that has already
        // been added.
        childFragmentManager.executePendingTransactions()
        dialog.updateData(viewModel.getBuildings().value ?: emptyList(), viewModel.getSelectedBuilding().value?.id)
    }

    /**
     * The dialog is closed even for a null choice; only a non-null building triggers a reload.
     */
    override fun onBuildingSelected(buildingInfo: BuildingInfo?) {
        selectBuildingDialog?.dismiss()
        buildingInfo ?: return
        viewModel.loadBuildingViewForBuilding(context, this, groupId, projectId, jobClsId, issueGroupId, buildingInfo)
    }

    private fun addIssue(areaIds: List<Long>) {
        // 新建问题：已选分组（全部分组时先选一个可建问题的分组）的、该类别的第一种问题类型
        val issueType = viewModel.getJobClsInfo().value?.issue_types?.split(",")?.firstOrNull()?.toIntOrNull() ?: return
        // The first area id becomes the main area, and every id is also sent as an array.
        val start = { issueGroupId: Long ->
            AddIssueActivity.start(requireActivity(), jobClsId, groupId, projectId, issueGroupId, issueType,
                    areaIds.firstOrNull(), null, areaIds.toLongArray())
        }
        // A concrete group skips the picker.
        if (issueGroupId != BizConstant.LONG_INVALID_NUMBER) {
            start(issueGroupId)
            return
        }
        // Only groups whose create_issue_users includes the current user are kept; the sheet's
        // item position indexes this filtered list. With no match, the sheet offers only cancel.
        val groups = ARouter.getInstance().navigation(IssueGroupService::class.java).listIssueGroups(projectId, jobClsId)
                .filter { it.config_info.create_issue_users.contains(UserPreferences.getInstance().userId) }
        val builder = UIActionSheetDialog.ListBuilder(activity)
                .setItemsTextColorResource(R.color.primary_text_color)
                .setCancel(R.string.cancel)
        groups.forEach { builder.addItem(it.name) }
        builder.setOnItemClickListener { _, _, position -> start(groups[position].id) }
        builder.create().show()
    }

    override fun onSelectionCleared() {
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Tapping one area outside multi-select creates an issue for it alone, as onAddIssue does.
     */
    override fun onSectionSelected(section: BuildingSection) = addIssue(listOf(section.id))

    /**
     * A deselect event opens that area's issue list.
     */
    override fun onSectionDeselected(section: BuildingSection) = onViewIssues(section)

    override fun onIssueSelected(issue: BuildingIssue) = onIssueClick(issue)

    override fun onAddIssue(section: BuildingSection) = addIssue(listOf(section.id))

    /**
     * issue_grp_id is forwarded as stored, including LONG_INVALID_NUMBER.
     */
    override fun onViewIssues(section: BuildingSection) {
        // 查看该区域的问题：按区域展示（立面），区域为所点选的区域
        ARouter.getInstance().build("/collaboration/activity/issue_list").withLong("GROUP_ID", groupId)
                .withLong("PROJECT_ID", projectId).withLong("job_cls_id", jobClsId).withLong("issue_grp_id", issueGroupId)
                .withLong("AREA_ID", section.id).withBoolean("is_show_issue_list", false).navigation(requireActivity())
    }

    /**
     * The issue's own group id is used, not the fragment's, so this works when all groups are
     * shown.
     */
    override fun onIssueClick(issue: BuildingIssue) {
        IssueDetailActivity.start(requireActivity(), jobClsId, groupId, projectId, issue.issue_grp_id, issue.issue_uuid, issue.issue_type)
    }

    /**
     * Reloads at once only if the view exists; before that, onCreateView replaces this value with
     * the one in the arguments.
     */
    fun setIssueGroupId(issueGroupId: Long) {
        this.issueGroupId = issueGroupId
        if (binding != null) {
            load()
        }
    }
}
