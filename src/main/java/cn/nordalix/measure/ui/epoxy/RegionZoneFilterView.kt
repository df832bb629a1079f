/*
 * A vertical filter panel that offers four fixed zone statuses as multi-choice chips, where each
 * tap toggles one chip and reports the whole current selection. The ChoiceState adapter holds the
 * selection, onDataChangedListener receives it after every tap, and syncSelection rebuilds it from
 * the host's selectedStatuses. Nothing is selected at construction, and ALL can be selected
 * together with other statuses.
 */
package cn.nordalix.measure.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.measure.R
import cn.nordalix.measure.domain.region.RegionZoneFilterStatus
import cn.nordalix.util.common.CollectionUtils
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

import java.util.ArrayList

class RegionZoneFilterView : LinearLayout {

    /**
     * Adapter positions map to this list by index, so syncSelection turns each wanted status into
     * a position with indexOf.
     */
    var mNodeList: MutableList<RegionZoneFilterStatus> = ArrayList()
    @JvmField
    var selectedStatuses: List<RegionZoneFilterStatus>? = null
    var mAdapter: ChoiceState<RegionZoneFilterStatus>? = null

    var onDataChangedListener: ZoneStatusChangedListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val view = View.inflate(context, R.layout.measure_view_region_filter_view, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        mNodeList.add(RegionZoneFilterStatus.ALL)
        mNodeList.add(RegionZoneFilterStatus.UN_NEED_MEASURE)
        mNodeList.add(RegionZoneFilterStatus.MEASURE_UN_FINISHED)
        mNodeList.add(RegionZoneFilterStatus.MEASURE_FINISHED)

        mAdapter = object : ChoiceState<RegionZoneFilterStatus>(context, mNodeList) {
            override fun getItemText(position: Int): String {
                return dataList?.get(position)?.value ?: ""
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow2
            }
        }

        val chipsLayoutManager = ChipsLayoutManager.newBuilder(context).setRowStrategy(1).build()
        view?.findViewById<RecyclerView>(R.id.rv_container)?.apply {
            addItemDecoration(SpacingItemDecoration(
                resources.getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_16),
                resources.getDimensionPixelOffset(cn.nordalix.widget.R.dimen.base_common_gap_16)))

            addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                override fun onItemSingleTap(view: View, position: Int) {
                    mAdapter?.let {
                        // Toggling leaves other chips alone. For example, with UN_NEED_MEASURE
                        // selected, tapping MEASURE_FINISHED leaves both selected.
                        if (it.isSelected(position)) {
                            mAdapter?.unselect(position)
                        } else {
                            mAdapter?.select(position)
                        }
                    }
                    // The listener gets the adapter's full selection after each toggle, not only
                    // the chip that changed.
                    onDataChangedListener?.onStatusesChanged(mAdapter?.getSelectedItems())
                }
            }
            ))
            layoutManager = chipsLayoutManager
            adapter = this@RegionZoneFilterView.mAdapter
        }
    }

    fun syncSelection() {
        // Nothing happens when CollectionUtils.isEqual finds the adapter already holds the wanted
        // statuses. Otherwise the selection is cleared and rebuilt from scratch.
        if (!CollectionUtils.isEqual(mAdapter?.getSelectedItems(), selectedStatuses)) {
            mAdapter?.clearSelection()
            selectedStatuses?.let {
                it.forEach { status ->
                    mNodeList.indexOf(status).let { index->
                        if (index != -1 && mAdapter?.isSelected(index) != true) {
                            mAdapter?.select(index)
                        }
                    }
                }
            }
        }
    }

    fun setCustomName(name: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = name
    }

    fun interface ZoneStatusChangedListener {
        fun onStatusesChanged(regionIssueByStatuses: List<RegionZoneFilterStatus>?)
    }
}
