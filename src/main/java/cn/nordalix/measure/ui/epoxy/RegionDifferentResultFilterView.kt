/*
 * Offers one toggle chip for the different-result filter and reports its on/off state as a
 * Boolean. mNodeList holds only DIFFERENT_RESULT, so position 0 is the only chip. Each tap flips
 * it between selected, which reports true, and cleared, which reports false. Callers set
 * differentResultSelected and call updateSelection to mirror outside state into the chip without
 * firing onDataChangedListener.
 */
package cn.nordalix.measure.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.measure.R
import cn.nordalix.measure.domain.region.RegionDifferentResultFilter
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class RegionDifferentResultFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var mAdapter: ChoiceState<RegionDifferentResultFilter>? = null
    var mNodeList: MutableList<RegionDifferentResultFilter> = mutableListOf()

    var onDataChangedListener: OnDataChangedListener? = null
    @JvmField
    var differentResultSelected: Boolean? = null

    init {
        val view = inflate(context, R.layout.measure_view_region_filter_view, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        // With a single entry, every tap position and every select call in this view refer to
        // index 0.
        mNodeList.add(RegionDifferentResultFilter.DIFFERENT_RESULT)

        mAdapter = object : ChoiceState<RegionDifferentResultFilter>(context, mNodeList) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow2
            }

            override fun getItemText(i: Int): String {
                // Uses an empty label if dataList or the entry is null.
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
                    // There is no fallback chip here, so tapping the selected chip clears it and
                    // reports false.
                    if (mAdapter?.isSelected(position) == true) {
                        mAdapter?.clearSelection()
                        onDataChangedListener?.onDataChanged(false)
                    } else {
                        // No clearSelection is needed first, because the only chip is the one
                        // being selected.
                        mAdapter?.select(position)
                        onDataChangedListener?.onDataChanged(true)
                    }

                }
            }))
            layoutManager = manager
            adapter = mAdapter
        }
        // The chip starts selected even though differentResultSelected is still null; calling
        // updateSelection at this point would clear it.
        mAdapter?.selectOnly(0)
    }


    fun updateSelection() {
        val selected = differentResultSelected
        // A null differentResultSelected counts as false, so the chip is cleared.
        if (selected ?: false) {
            mAdapter?.select(0)
        } else {
            mAdapter?.clearSelection()
        }
    }

    fun setCustomName(customName: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = customName
    }

    /**
     * Declared as a fun interface so that a Kotlin lambda can serve as the listener.
     */
    fun interface OnDataChangedListener {
        fun onDataChanged(different: Boolean)
    }
}
