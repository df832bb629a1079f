/*
 * Builds an issue-list filter panel as a list of Epoxy rows and keeps two stores in step. One is
 * the FilterIssueCondition from the arguments, which the listeners edit in place; the other is
 * IssueListFilterViewModel, whose state drives what each row shows. Picks reach both stores from
 * row listeners, or from onActivityResult after a selector screen returns, and the controller then
 * re-renders from view-model state. Create the fragment with newInstance, because the lazy fields
 * read the keys it writes.
 */
package cn.nordalix.measure.ui.fragment.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.nordalix.measure.MeasureDefaults
import cn.nordalix.measure.Constants
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.ZoneIssueManager
import cn.nordalix.measure.biz.vm.IssueListFilterViewModel
import cn.nordalix.measure.domain.enumeration.IssueStatusEnum
import cn.nordalix.measure.domain.enumeration.IssueTimeEnum
import cn.nordalix.measure.domain.issue.FilterIssueCondition
import cn.nordalix.measure.navigation.SelectNavigator
import cn.nordalix.measure.ui.epoxy.IssueListStatusFilterView
import cn.nordalix.measure.ui.epoxy.IssueListTimeFilterView
import cn.nordalix.measure.ui.epoxy.RegionSquadFilterView
import cn.nordalix.measure.ui.epoxy.issueListStatusFilterView
import cn.nordalix.measure.ui.epoxy.issueListTimeFilterView
import cn.nordalix.measure.ui.epoxy.regionSquadFilterView
import cn.nordalix.publicui.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.publicui.ui.epoxy.view.basicItemFilterView
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.filter.OnClearListener

import com.airbnb.mvrx.fragmentViewModel

class IssueFilterFragment : BaseEpoxyFragment() {

    /**
     * Falls back to MeasureDefaults.NO_ID only when the fragment has no arguments; if arguments
     * exist but lack the key, Bundle.getLong yields 0.
     */
    private val taskId: Long? by lazy {
        arguments?.getLong("TASK_ID") ?: MeasureDefaults.NO_ID
    }
    /**
     * The safe cast gives null when the key is absent or holds another type. Every write below
     * goes through ?., so with a null condition only the view model changes.
     */
    private val condition: FilterIssueCondition? by lazy {
        arguments?.getSerializable("ISSUE_CONDITION") as? FilterIssueCondition
    }
    private val isShowState: Boolean by lazy {
        arguments?.getBoolean("IS_SHOW_STATE") ?: false
    }

    /**
     * Scoped to this fragment; its state is what the Epoxy controller renders from.
     */
    private val issueFilterViewModel: IssueListFilterViewModel by fragmentViewModel()

    /**
     * Returns the same lazily created object that the row listeners and onActivityResult edit, so
     * callers see every pick made so far.
     */
    fun getFilterCondition(): FilterIssueCondition? = condition

    /**
     * Both stores must be reset: the view model holds what the rows display, while the condition
     * holds what callers read back through getFilterCondition.
     */
    fun clearFilter() {
        issueFilterViewModel.resetCondition()
        condition?.resetCondition()
    }

    /**
     * Changes only the view model, so the status row appears or disappears on the next render; the
     * isShowState argument keeps its old value.
     */
    fun setShowState(showState: Boolean) {
        issueFilterViewModel.setIsShowState(showState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request codes match those passed to the selectors below: 2 for the person picker and
        // 30 for the category picker. Results other than RESULT_OK leave both stores unchanged.
        when (requestCode) {
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // userId is null when no Intent came back, and Constants.INVALID_LONG_VALUE
                    // when the extra is missing; either value is stored as is in both places.
                    val userId = data?.getLongExtra("USER_ID", Constants.INVALID_LONG_VALUE)
                    //返回user id
                    condition?.filterRepairerId = userId
                    issueFilterViewModel.setZoneUserId(userId)
                }
            }
            30 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val data = data?.extras
                    val list: ArrayList<String>? =
                        data?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST")
                    // A non-empty list is stored and shown as a count, so three keys fill the
                    // selected-count string with 3. An empty or missing list clears the keys and
                    // sets a null label.
                    if (!ListUtils.isEmpty(list)) {
                        condition?.categoryKeyInPathList = list
                        issueFilterViewModel.setCheckItemStr(
                            String.format(
                                getString(R.string.measure_selected_category_key_num),
                                if (list == null) 0 else list.size
                            )
                        )
                    } else {
                        condition?.categoryKeyInPathList = emptyList<String>()
                        issueFilterViewModel.setCheckItemStr(null)
                    }
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRootBackgroundColor(R.color.white)
        // Seeds the view model from the argument so the first render already knows whether to
        // include the status row.
        issueFilterViewModel.setIsShowState(isShowState)
    }


    /**
     * Runs on each view-model state change and rebuilds every row from that state. Row listeners
     * write to both the condition and the view model, and the view-model write triggers the next
     * build.
     */
    override fun epoxyController(): MvRxEpoxyController = simpleController(issueFilterViewModel) { state ->
        if (state.isShowState == true) {
            issueListStatusFilterView {
                id("filter_status")
                setCustomName(resources.getString(R.string.all_issue_state))
                setOnDataChangedListener(object : IssueListStatusFilterView.OnDataChangedListener {
                    override fun onDataChanged(itemSelected: IssueStatusEnum) {
                        // ALL means no status filter, so the condition gets null instead of a key.
                        condition?.status =
                                if (itemSelected == IssueStatusEnum.ALL) null else itemSelected.key
                        issueFilterViewModel.setStatusEnum(itemSelected)
                    }
                })
                setStatus(state.statusEnum)
            }
        }
        regionSquadFilterView {
            id("filter_region_squad")
            setCustomName(resources.getString(R.string.measure_all_measure_team))
            setDataChangedListener(object : RegionSquadFilterView.SquadChangedListener {
                override fun onSquadChanged(squadId: Long) {
                    // NO_ID means every squad and becomes null in the condition, while the view
                    // model keeps the raw id for the row's selection.
                    condition?.squadId =
                            if (squadId == MeasureDefaults.NO_ID) null else squadId
                    issueFilterViewModel.setSquadId(squadId)
                }

            })
            setTaskId(taskId)
            setSelectedSquadId(state.squadId)
        }
        basicItemFilterView {
            id("filter_check_item")
            setCustomNameRes(resources.getString(R.string.check_item))
            setDefaultItemValue(resources.getString(R.string.measure_filter_all_check_item))
            setOnStartActivityForResultListener(object : OnClearListener {
                override fun onClear() {
                    // Passes a copy of the current keys so the picker opens with them checked; the
                    // result comes back to onActivityResult under request code 30.
                    SelectNavigator.openMultiCategorySelect(
                            activity!!,
                            false,
                            true,
                            false,
                            ArrayList(condition?.categoryKeyInPathList ?: emptyList<String>()),
                            taskId!!,
                            getString(R.string.check_item),
                            30
                    )
                }
            })
            setOnResetDataListener(object : BasicItemFilterView.OnResetDataListener {})
            setItemValue(state.checkItemStr)
        }
        issueListTimeFilterView {
            id("filter_time")
            setCustomName(resources.getString(R.string.corrective_time))
            setOnDataChangedListener(object : IssueListTimeFilterView.OnDataChangedListener {
                override fun onDataChanged(itemSelected: IssueTimeEnum) {
                    // NO_LIMIT clears the repair range, repairEmpty and statusList. It also
                    // clears condition.status, while the view model status goes to null.
                    if (itemSelected == IssueTimeEnum.NO_LIMIT) {
                        condition?.status = null
                        condition?.repairEmpty = null
                        condition?.repairTimeBegin = null
                        condition?.repairTimeEnd = null
                        condition?.statusList = null
                        issueFilterViewModel.setStatusEnum(null)
                    } else {
                        // Any other choice lets ZoneIssueManager fill the repair filter on the
                        // condition from the enum name. It then forces status 2 and shows
                        // WAIT_REPAIR, so picking a time limit also changes the status row.
                        ZoneIssueManager.getInstance().applyRepairTimeFilter(itemSelected.name, condition)
                        condition?.status = 2
                        issueFilterViewModel.setStatusEnum(IssueStatusEnum.WAIT_REPAIR)
                    }
                    issueFilterViewModel.setTimeEnum(itemSelected)
                }
            })
            setTime(state.timeEnum)
        }
        basicItemFilterView {
            id("filter_corrective_person")
            setCustomNameRes(resources.getString(R.string.measure_corrective_person))
            setDefaultItemValue(resources.getString(R.string.measure_filter_all_corrective_person))
            setOnStartActivityForResultListener(object : OnClearListener {
                override fun onClear() {
                    // Preselects the current repairer; the chosen id comes back to
                    // onActivityResult under request code 2.
                    SelectNavigator.openPersonSelect(
                            activity!!,
                            false,
                            resources.getString(R.string.measure_select_corrective_person),
                            condition?.filterRepairerId,
                            null,
                            null,
                            2
                    )
                }
            })
            setOnResetDataListener(object : BasicItemFilterView.OnResetDataListener {})
            // The label comes from the view model's user for the stored id; if the lookup returns
            // null, the row gets a null value.
            val item = issueFilterViewModel.getUserById(state.zoneUserId)
            setItemValue(item?.real_name)
        }
    }

    companion object {
        private val TAG = IssueFilterFragment::class.java.simpleName

        /**
         * The bundle keys must match the ones the lazy fields read; the condition goes in as a
         * Serializable.
         */
        fun newInstance(taskId: Long, condition: FilterIssueCondition, isShowState: Boolean): IssueFilterFragment {
            val fragment = IssueFilterFragment()
            val bundle = Bundle()
            bundle.putLong("TASK_ID", taskId)
            bundle.putSerializable("ISSUE_CONDITION", condition)
            bundle.putBoolean("IS_SHOW_STATE", isShowState)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
