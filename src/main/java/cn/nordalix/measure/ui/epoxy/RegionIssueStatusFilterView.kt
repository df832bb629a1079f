/*
 * A vertical filter panel that shows three fixed issue statuses as single-choice chips, with ALL
 * at index 0. A tap gesture on the chip list updates the ChoiceState adapter and reports the new
 * status to onDataChangedListener. The host sets selectedStatus and then calls syncSelection to
 * push an outside choice back into the chips. The constructor starts with index 0 selected.
 */
package cn.nordalix.measure.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.measure.R
import cn.nordalix.measure.domain.region.RegionIssueFilterStatus
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

import java.util.ArrayList

class RegionIssueStatusFilterView : LinearLayout {

    /**
     * Chip position i maps to mNodeList[i] in the tap handler and in syncSelection, and index 0
     * must stay ALL because every fallback selects index 0.
     */
    var mNodeList: MutableList<RegionIssueFilterStatus> = ArrayList()
    /**
     * Only syncSelection reads this, so setting it changes nothing on screen until that method is
     * called.
     */
    @JvmField
    var selectedStatus: RegionIssueFilterStatus? = null
    var mAdapter: ChoiceState<RegionIssueFilterStatus>? = null
    var onDataChangedListener: IssueStatusChangedListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val view = View.inflate(context, R.layout.measure_view_region_filter_view, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        mNodeList.add(RegionIssueFilterStatus.ALL)
        mNodeList.add(RegionIssueFilterStatus.ISSUE_NEED_DEAL)
        mNodeList.add(RegionIssueFilterStatus.ISSUE_COMPLETE_DEAL)
        mAdapter = object : ChoiceState<RegionIssueFilterStatus>(context, mNodeList) {
            override fun getItemText(position: Int): String {
                // An empty label is shown when the adapter's dataList or its entry is null.
                return dataList?.get(position)?.value ?: ""
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow2
            }
        }

        val chipsLayoutManager = ChipsLayoutManager.newBuilder(context).setRowStrategy(1).build()
        view?.findViewById<RecyclerView>(R.id.rv_container)?.apply {
            addItemDecoration(
                SpacingItemDecoration(
                    resources.getDimensionPixelOffset(
                        cn.nordalix.widget.R.dimen.base_common_gap_16
                    ),
                    resources.getDimensionPixelOffset(
                        cn.nordalix.widget.R.dimen.base_common_gap_16
                    )
                )
            )
            addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                override fun onItemSingleTap(view: View, position: Int) {
                    if (mAdapter?.isSelected(position) == true) {
                        // Tapping the selected item falls back to "all"
                        mAdapter?.selectOnly(0)
                        onDataChangedListener?.onStatusChanged(RegionIssueFilterStatus.ALL)
                    } else {
                        // Clearing first keeps only one chip selected. For example, tapping
                        // position 2 while ALL is selected leaves only ISSUE_COMPLETE_DEAL
                        // selected and reports it.
                        mAdapter?.clearSelection()
                        mAdapter?.select(position)
                        onDataChangedListener?.onStatusChanged(mNodeList[position])
                    }
                }
            }
            ))
            layoutManager = chipsLayoutManager
            adapter = this@RegionIssueStatusFilterView.mAdapter
        }
        // This runs after the adapter is attached, so the panel opens with ALL selected, the same
        // fallback that taps and syncSelection use.
        mAdapter?.selectOnly(0)
    }

    fun syncSelection() {
        // Only the first selected item is compared, since taps keep a single chip selected, and
        // matching values skip any change.
        val currentStatus = mAdapter?.getSelectedItems()?.getOrNull(0)
        if (currentStatus != selectedStatus) {
            val selectedStatusIndex = mNodeList.indexOf(selectedStatus)
            // indexOf gives -1 both for a null selectedStatus and for a status missing from the
            // list, and either case falls back to ALL.
            if (selectedStatusIndex != -1) {
                mAdapter?.let {
                    it.clearSelection()
                    it.select(selectedStatusIndex)
                }
            } else {
                mAdapter?.selectOnly(0)
            }
        }
    }

    fun setCustomName(name: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = name
    }

    interface IssueStatusChangedListener {
        fun onStatusChanged(regionIssueFilterStatus: RegionIssueFilterStatus)
    }
}
