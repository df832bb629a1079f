/*
 * Builds a filter screen from Epoxy models driven by MeasureFilterViewModel state. Each user
 * change is written both into the RegionFilterCondition taken from the arguments and into the view
 * model, so the list re-renders with the new value. The condition is read once, lazily, and
 * changed in place; callers read it back through getFilterCondition. Check-item selection opens
 * SelectNavigator with request code 10 and returns through onActivityResult, which, like
 * updateCategoryKeyPathList, stores the keys and a count label. The zone list must be seeded from
 * the condition in onViewCreated and again after a reset.
 */
package cn.nordalix.measure.ui.fragment.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.nordalix.measure.R.color
import cn.nordalix.measure.R.string
import cn.nordalix.measure.biz.vm.MeasureFilterViewModel
import cn.nordalix.measure.domain.region.RegionFilterCondition
import cn.nordalix.measure.domain.region.RegionZoneFilterStatus
import cn.nordalix.measure.navigation.SelectNavigator
import cn.nordalix.measure.ui.epoxy.RegionDifferentResultFilterModel
import cn.nordalix.measure.ui.epoxy.RegionSquadFilterModel
import cn.nordalix.measure.ui.epoxy.RegionZoneFilterViewModel
import cn.nordalix.publicui.ui.epoxy.view.BasicItemFilterView
import cn.nordalix.publicui.ui.epoxy.view.BasicItemFilterViewModel
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.epoxy.BaseEpoxyFragment
import cn.nordalix.widget.epoxy.MvRxEpoxyController
import cn.nordalix.widget.epoxy.simpleController
import cn.nordalix.widget.filter.OnClearListener

import com.airbnb.mvrx.fragmentViewModel

import common.base.constant.BaseConstant

class MeasureFilterFragment : BaseEpoxyFragment() {

    companion object {
        private val TAG: String = MeasureFilterFragment::class.java.simpleName

        /**
         * The bundle keys written here must match the ones the lazy properties below read back.
         */
        fun newInstance(taskId: Long, condition: RegionFilterCondition): MeasureFilterFragment {
            val fragment = MeasureFilterFragment()
            val argument = Bundle().apply {
                putLong("TASK_ID", taskId)
                putSerializable("ISSUE_CONDITION", condition)
            }
            fragment.arguments = argument
            return fragment
        }
    }

    private val issueFilterViewModel: MeasureFilterViewModel by fragmentViewModel()

    /**
     * Falls back to BaseConstant.DEFAULT_ID only when there are no arguments at all;
     * Bundle.getLong gives 0 if the bundle exists but lacks the key.
     */
    private val taskId by lazy { arguments?.getLong("TASK_ID") ?: BaseConstant.DEFAULT_ID }
    /**
     * The safe cast yields null when the entry is absent or of another type, and then every
     * condition?. write in this class is silently skipped.
     */
    private val condition: RegionFilterCondition? by lazy {
        arguments?.getSerializable("ISSUE_CONDITION") as? RegionFilterCondition
    }

    /**
     * Returns the lazily cached condition that the listeners in epoxyController mutate.
     */
    fun getFilterCondition(): RegionFilterCondition? {
        return condition
    }

    /**
     * The view model is reset first, then the condition, and the zone list is re-seeded from the
     * already reset condition so both sides agree.
     */
    fun resetFilter() {
        this.issueFilterViewModel.resetCondition()
        this.condition?.resetCondition()
        this.issueFilterViewModel.initZoneFilterStatusList(this.condition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10 is the request code passed to openMultiCategorySelect below; a cancelled result
        // leaves the condition untouched.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            //更新检查项
            val extras = data?.extras
            val categoryKeys = extras?.getStringArrayList("CATEGORY_KEY_ARRAY_LIST")
            // For example, three keys store the list and format the label with 3; a null or empty
            // list stores an empty list and a null label, so the item falls back to its default
            // value.
            if (!ListUtils.isEmpty(categoryKeys)) {
                this.condition?.categoryKeyInPathList = categoryKeys
                this.issueFilterViewModel.setCheckItemStr(
                    String.format(
                        getString(string.measure_selected_category_key_num),
                        categoryKeys?.size ?: 0
                    )
                )
            } else {
                this.condition?.categoryKeyInPathList = listOf()
                this.issueFilterViewModel.setCheckItemStr(null)
            }
        }
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        setRootBackgroundColor(color.white)
        // Runs after the view exists so the zone model's first render already reflects the
        // incoming condition.
        this.issueFilterViewModel.initZoneFilterStatusList(this.condition)
    }

    /**
     * Applies the same rule as onActivityResult for keys that arrive by a direct call instead of
     * an activity result.
     */
    fun updateCategoryKeyPathList(mCategoryKeys: List<String>?) {
        if (!ListUtils.isEmpty(mCategoryKeys)) {
            this.condition?.categoryKeyInPathList = mCategoryKeys
            this.issueFilterViewModel.setCheckItemStr(
                String.format(
                    getString(string.measure_selected_category_key_num),
                    mCategoryKeys?.size ?: 0
                )
            )
        } else {
            this.condition?.categoryKeyInPathList = listOf()
            this.issueFilterViewModel.setCheckItemStr(null)
        }
    }

    override fun epoxyController(): MvRxEpoxyController {
        // The builder runs again on every state change, so each model reads its selection from
        // state rather than from the condition.
        return simpleController(issueFilterViewModel) { state ->
            val regionDifferentResultFilterModel = RegionDifferentResultFilterModel()
            regionDifferentResultFilterModel.setId("filter_region_different_result")
                .setCustomName(resources.getString(string.other))
                .setOnDataChangedListener { isChecked ->
                    this@MeasureFilterFragment.condition?.isOnlyShowDifferentResult = isChecked
                    // Also pushed into the view model so the checked state survives the rebuild
                    // that this very change triggers.
                    this@MeasureFilterFragment.issueFilterViewModel.setOnlyShowDifferentResult(
                        isChecked
                    )
                }
                .setChecked(state.onlyShowDifferentResult)
            add(regionDifferentResultFilterModel)

            val regionZoneFilterModel = RegionZoneFilterViewModel()
            regionZoneFilterModel.setId("filter_region_zone")
                .setCustomName(resources.getString(string.measure_zone_type))
                .setDataChangedListener { list ->
                    this@MeasureFilterFragment.condition?.apply {
                        // ALL is stripped only from the condition; for example [ALL, X] stores
                        // [X], while the view model keeps the full list so the ALL chip stays
                        // shown as selected.
                        regionZoneFilterStatusList =
                            list?.filter { it != RegionZoneFilterStatus.ALL }
                    }
                    this@MeasureFilterFragment.issueFilterViewModel.setRegionZoneFilterStatusList(
                        list
                    )
                }
                .setSelectedStatuses(state.regionZoneFilterStatusList)
            add(regionZoneFilterModel)

            val basicItemFilterModel = BasicItemFilterViewModel()
            basicItemFilterModel.id("filter_check_item")
            basicItemFilterModel.setCustomNameRes(resources.getString(string.check_item))
                .setDefaultItemValue(resources.getString(string.measure_filter_all_check_item))
                .setOnStartActivityForResultListener(object : OnClearListener {
                    override fun onClear() {
                        // A copy of the current keys is sent as history so the picker opens
                        // preselected; activity!! throws if the fragment is detached.
                        SelectNavigator.openMultiCategorySelect(
                            activity!!,
                            selectLeafOnly = false,
                            canSelectAll = true,
                            canReset = false,
                            historyCategoryKeyList = ArrayList(
                                this@MeasureFilterFragment.condition?.categoryKeyInPathList
                                    ?: emptyList()
                            ),
                            taskId = taskId,
                            pageTitle = getString(string.check_item),
                            requestCode = 10
                        )
                    }
                })
                .setOnResetDataListener(object : BasicItemFilterView.OnResetDataListener {})
                .setItemValue(state.checkItemStr)
            add(basicItemFilterModel)

            val regionSquadFilterModel = RegionSquadFilterModel()
            regionSquadFilterModel.setId("filter_region_squad")
                .setCustomName(resources.getString(string.measure_all_measure_team))
                .setDataChangedListener { squadId ->
                    this@MeasureFilterFragment.condition?.apply {
                        // DEFAULT_ID means no squad chosen and is stored as null in the condition,
                        // while the view model still receives the raw id.
                        this.squadId = if (squadId == BaseConstant.DEFAULT_ID) null else squadId
                    }
                    this@MeasureFilterFragment.issueFilterViewModel.setSquadId(squadId)
                }
                .setTaskId(taskId)
                .setSelectedSquadId(state.squadId)
            add(regionSquadFilterModel)
        }
    }

}
