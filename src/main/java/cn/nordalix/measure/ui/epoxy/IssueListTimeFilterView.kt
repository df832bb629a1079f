/*
 * Presents the issue time ranges as one-of-many chips and forwards each tap's choice to
 * onDataChangedListener. mNodeList is built in a fixed order with NO_LIMIT first, and an anonymous
 * ChoiceState subclass renders it. The tap handler and updateSelection both treat index 0 as the
 * default. updateSelection reads selectedTime, which callers must assign first, and only changes
 * the highlight without notifying the listener.
 */
package cn.nordalix.measure.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.enumeration.IssueTimeEnum
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class IssueListTimeFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var mAdapter: ChoiceState<IssueTimeEnum>? = null
    var mNodeList: MutableList<IssueTimeEnum> = mutableListOf()
    var onDataChangedListener: OnDataChangedListener? = null
    @JvmField
    var selectedTime: IssueTimeEnum? = null

    init {
        val view = inflate(context, R.layout.measure_view_region_filter_view, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        // NO_LIMIT has to stay at index 0, since selectOnly(0) and the tap handler both treat that
        // position as the "no filter" choice.
        mNodeList.add(IssueTimeEnum.NO_LIMIT)
        mNodeList.add(IssueTimeEnum.EXCEED)
        mNodeList.add(IssueTimeEnum.RECENT)
        mNodeList.add(IssueTimeEnum.THREE_TO_SEVEN)
        mNodeList.add(IssueTimeEnum.LONG)
        mNodeList.add(IssueTimeEnum.NO_TIME)

        mAdapter = object : ChoiceState<IssueTimeEnum>(context, mNodeList) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow2
            }

            override fun getItemText(i: Int): String {
                // Falls back to an empty string when the list or its entry at i is missing.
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
                    // A second tap on the highlighted chip acts as a reset to NO_LIMIT, and the
                    // reset is reported as NO_LIMIT.
                    if (mAdapter?.isSelected(position) == true) {
                        mAdapter?.selectOnly(0)
                        onDataChangedListener?.onDataChanged(IssueTimeEnum.NO_LIMIT)
                    } else {
                        // The old highlight is cleared so only the tapped range stays selected;
                        // position 1 reports EXCEED.
                        mAdapter?.clearSelection()
                        mAdapter?.select(position)
                        onDataChangedListener?.onDataChanged(mNodeList.get(position))
                    }

                }
            }))
            layoutManager = manager
            adapter = mAdapter
        }
        // NO_LIMIT is the initial highlight; nothing is sent to the listener here.
        mAdapter?.selectOnly(0)
    }

    fun updateSelection() {
        val selection = mAdapter?.getSelectedItems()
        // Skips work when the current first selection already matches selectedTime, which also
        // covers a null selectedTime with nothing selected.
        if (selection?.getOrNull(0) == selectedTime) {
            return
        }
        // For example, LONG gives 4 and becomes the only selection; null or a value not in the
        // list gives -1, so NO_LIMIT is restored.
        val idx = mNodeList.indexOf<IssueTimeEnum?>(selectedTime)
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
        fun onDataChanged(time: IssueTimeEnum)
    }
}
