/*
 * Shows the issue statuses as a single-choice row of chips and reports each tap to a listener. The
 * init block fills mNodeList in a fixed order with ALL at index 0. It wraps the list in a
 * ChoiceState adapter and attaches a tap handler to the RecyclerView. Index 0 is the fallback that
 * both taps and updateSelection return to. Callers set selectedStatus and then call
 * updateSelection to push an outside choice into the chips; that path moves the highlight but
 * never calls onDataChangedListener, which only taps do.
 */
package cn.nordalix.measure.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.enumeration.IssueStatusEnum
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class IssueListStatusFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var mAdapter: ChoiceState<IssueStatusEnum>? = null
    var mNodeList: MutableList<IssueStatusEnum> = mutableListOf()

    var onDataChangedListener: OnDataChangedListener? = null

    @JvmField
    var selectedStatus: IssueStatusEnum? = null

    init {
        val view = inflate(context, R.layout.measure_view_region_filter_view, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        // Order matters: each entry's index is its adapter position and the index updateSelection
        // looks up, and ALL must stay first because selectOnly(0) is the reset target.
        mNodeList.add(IssueStatusEnum.ALL)
        mNodeList.add(IssueStatusEnum.WAIT_APPOINT)
        mNodeList.add(IssueStatusEnum.WAIT_REPAIR)
        mNodeList.add(IssueStatusEnum.WAIT_AUDIT)
        mNodeList.add(IssueStatusEnum.PASS_AUDIT)
        mNodeList.add(IssueStatusEnum.CANCEL)

        mAdapter = object : ChoiceState<IssueStatusEnum>(context, mNodeList) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow2
            }

            override fun getItemText(i: Int): String {
                // Shows an empty label when dataList or the entry at i is null.
                return dataList?.get(i)?.value ?: ""
            }
        }

        val manager = ChipsLayoutManager.newBuilder(context).setRowStrategy(1).build()

        view?.findViewById<RecyclerView>(R.id.rv_container)?.apply {
            addItemDecoration(SpacingItemDecoration(
                    resources.getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_16),
                    resources.getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_16)))
            addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                override fun onItemSingleTap(v: View?, position: Int) {
                    // Tapping the chip that is already chosen does not leave the row empty; it
                    // moves back to ALL and reports ALL.
                    if (mAdapter?.isSelected(position) == true) {
                        mAdapter?.selectOnly(0)
                        onDataChangedListener?.onDataChanged(IssueStatusEnum.ALL)
                    } else {
                        // Clearing before selecting keeps the choice single; for example, a tap at
                        // position 2 highlights WAIT_REPAIR and reports it.
                        mAdapter?.clearSelection()
                        mAdapter?.select(position)
                        onDataChangedListener?.onDataChanged(mNodeList.get(position))
                    }

                }
            }))
            layoutManager = manager
            adapter = mAdapter
        }
        // Starts with ALL highlighted, and the listener is not told about this initial state.
        mAdapter?.selectOnly(0)
    }

    fun updateSelection() {
        val selection = mAdapter?.getSelectedItems()
        // Returns early when the first selected item already equals selectedStatus, including when
        // both are null.
        if (selection?.getOrNull(0) == selectedStatus) {
            return
        }
        // For example, WAIT_AUDIT gives 3 and is selected alone; a null or unlisted selectedStatus
        // gives -1 and falls back to ALL.
        val idx = mNodeList.indexOf<IssueStatusEnum?>(selectedStatus)
        if (idx != -1) {
            mAdapter?.clearSelection()
            mAdapter?.select(idx)
        } else {
            mAdapter?.selectOnly(0)
        }
    }

    fun setCustomName(customName: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = customName
    }

    interface OnDataChangedListener {
        fun onDataChanged(status: IssueStatusEnum)
    }
}
