/*
 * Shows a filter screen for region issues with three rows: zone type status, check items and
 * measure team. It keeps two copies of the user's choice in step. One is the serializable
 * RegionFilterCondition from the arguments, which getFilterCondition returns to callers. The other
 * is the view model state, which drives what each row displays. Each row listener first writes the
 * condition, then pushes the same choice into the view model, so the controller re-renders. The
 * check-item row opens a selection screen with request code 20, and its answer arrives in
 * onActivityResult.
 */
package cn.nordalix.measure.ui.fragment.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import common.base.constant.BizConstant
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.vm.RegionFilterViewModel
import cn.nordalix.measure.navigation.SelectNavigator
import cn.nordalix.measure.domain.region.RegionFilterCondition
import cn.nordalix.measure.domain.region.RegionIssueFilterStatus
import cn.nordalix.measure.ui.epoxy.RegionIssueStatusFilterView
import cn.nordalix.measure.ui.epoxy.RegionSquadFilterView
import cn.nordalix.measure.ui.epoxy.regionIssueStatusFilterView
import cn.nordalix.measure.ui.epoxy.regionSquadFilterView
import cn.nordalix.publicui.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.publicui.ui.epoxy.view.basicItemFilterView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import com.airbnb.mvrx.fragmentViewModel

class RegionFilterFragment : BaseEpoxyFragment() {

    private val issueFilterViewModel: RegionFilterViewModel by fragmentViewModel(RegionFilterViewModel::class)

    /**
     * Falls back to ALL_SQUAD_ID when the fragment has no arguments, and is passed both to the
     * category selector and to the squad row.
     */
    private val taskId by lazy {
        arguments?.getLong("TASK_ID") ?: BizConstant.ALL_SQUAD_ID
    }

    /**
     * Being lazy, the same instance is mutated by every listener and handed out by
     * getFilterCondition. It is null when arguments are missing or hold another type, and then
     * every write to it is skipped by the safe calls.
     */
    private val condition: RegionFilterCondition? by lazy {
        arguments?.getSerializable("ISSUE_CONDITION") as? RegionFilterCondition
    }

    companion object {
        private val TAG = RegionFilterFragment::class.java.simpleName

        fun newInstance(taskId: Long, condition: RegionFilterCondition): RegionFilterFragment {
            val regionFilterFragment = RegionFilterFragment()
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            bundle.putSerializable("ISSUE_CONDITION", condition)
            regionFilterFragment.arguments = bundle
            return regionFilterFragment
        }
    }

    fun getFilterCondition(): RegionFilterCondition? = condition

    /**
     * Clears both the view model state and the condition, since clearing only one would leave the
     * displayed rows and the returned condition disagreeing.
     */
    fun reset() {
        issueFilterViewModel.resetCondition()
        condition?.resetCondition()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 20 is handled, matching the request code passed when the check-item row opens
        // the selector.
        when (requestCode) {
            // request code used when opening the check item selection
            20 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val bundle = data?.extras
                    val categoryKeyList = bundle?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST")
                    // With three keys returned, the path list becomes those three keys and the
                    // label is formatted with 3. An empty or missing list stores an empty list and
                    // a null label. A result other than RESULT_OK leaves both unchanged.
                    if (!ListUtils.isEmpty(categoryKeyList)) {
                        condition?.categoryKeyInPathList = categoryKeyList
                        issueFilterViewModel.setCheckItemStr(String.format(getString(R.string.measure_selected_category_key_num), categoryKeyList?.size ?: 0))
                    } else {
                        condition?.categoryKeyInPathList = emptyList()
                        issueFilterViewModel.setCheckItemStr(null)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRootBackgroundColor(R.color.white)
    }

    override fun epoxyController(): MvRxEpoxyController = simpleController(issueFilterViewModel) { state ->
        // 区域类型类型
        regionIssueStatusFilterView {
            id("filter_region_issue_status")
            setCustomName(resources.getString(R.string.measure_zone_type))
            setDataChangedListener(object : RegionIssueStatusFilterView.IssueStatusChangedListener {
                override fun onStatusChanged(itemSelected: RegionIssueFilterStatus) {
                    // ALL is stored as a null list, meaning no status restriction, while any other
                    // status becomes a one-element list.
                    if (itemSelected == RegionIssueFilterStatus.ALL) {
                        condition?.regionIssueFilterStatusList = null
                    } else {
                        condition?.regionIssueFilterStatusList = listOf(itemSelected)
                    }
                    issueFilterViewModel.setIssueFilterStatus(itemSelected)
                }
            })
            // The selection is read from state, so the row shows the view model's value after each
            // re-render rather than its own last click.
            setSelectedStatuses(state.issueFilterStatus)
        }

        // 检查项
        basicItemFilterView {
            id("filter_check_item")
            setCustomNameRes(resources.getString(R.string.check_item))
            setOnStartActivityForResultListener {
                // The current keys are copied into a new ArrayList so the selector opens with the
                // existing selection. Its answer returns with request code 20.
                SelectNavigator.openMultiCategorySelect(
                        activity!!,
                        false,
                        true,
                        false,
                        ArrayList(condition?.categoryKeyInPathList ?: emptyList()),
                        taskId,
                        getString(R.string.check_item),
                        20)
            }
            setOnResetDataListener(object : BasicItemFilterView.OnResetDataListener {})
            setItemValue(state.checkItemStr)
        }

        regionSquadFilterView {
            id("filter_region_squad")
            setCustomName(resources.getString(R.string.measure_all_measure_team))
            setDataChangedListener(object : RegionSquadFilterView.SquadChangedListener {
                override fun onSquadChanged(squadId: Long) {
                    // ALL_SQUAD_ID is stored as null in the condition but passed unchanged to the
                    // view model, so the row can still show the all-teams choice as selected.
                    condition?.squadId = if (squadId == BizConstant.ALL_SQUAD_ID) null
                    else squadId
                    issueFilterViewModel.setSquadId(squadId)
                }
            })
            setTaskId(taskId)
            setSelectedSquadId(state.squadId)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
