/*
 * A vertical filter panel that lists measure squads as single-choice chips, with an "all" entry at
 * index 0 whose id is BizConstant.LONG_INVALID_NUMBER. Until loadSquads gets a valid task id, only
 * that entry exists. loadSquads rebuilds the list from MeasureSquadManager and hands it to the
 * ChoiceState adapter. Taps report the chosen squad id to onDataChangedListener, and syncSelection
 * maps the host's selectedSquadId back onto a chip index.
 */
package cn.nordalix.measure.ui.epoxy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad
import cn.nordalix.measure.R
import cn.nordalix.measure.biz.manager.MeasureSquadManager
import cn.nordalix.util.common.ListUtils
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import common.base.constant.BizConstant

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

import java.util.ArrayList

class RegionSquadFilterView : LinearLayout {
    /**
     * Index 0 is the "all" placeholder both after construction and after loadSquads, so
     * selectOnly(0) means no squad filter.
     */
    var mNodeList: MutableList<MeasureSquad> = ArrayList()
    @JvmField
    var selectedSquadId: Long? = null
    var mAdapter: ChoiceState<MeasureSquad>? = null

    var onDataChangedListener: SquadChangedListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {

        val view = View.inflate(context, R.layout.measure_view_region_filter_view, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        mNodeList.add(MeasureSquad().apply {
            id = BizConstant.LONG_INVALID_NUMBER
            name = context.getString(R.string.all)
        }
        )

        mAdapter = object : ChoiceState<MeasureSquad>(context, mNodeList) {
            override fun getItemText(position: Int): String {
                return dataList?.get(position)?.name ?: ""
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
                    if (mAdapter?.isSelected(position) == true) {
                        // Tapping the selected squad falls back to "all"
                        mAdapter?.selectOnly(0)
                        // The placeholder's id doubles as the "all" value, so listeners also
                        // receive LONG_INVALID_NUMBER when an unselected position 0 is tapped
                        // through the else branch.
                        onDataChangedListener?.onSquadChanged(BizConstant.LONG_INVALID_NUMBER)
                    } else {
                        mAdapter?.clearSelection()
                        mAdapter?.select(position)
                        onDataChangedListener?.onSquadChanged(mNodeList[position].id)
                    }
                }
            }
            ))
            layoutManager = chipsLayoutManager
            adapter = this@RegionSquadFilterView.mAdapter
        }
        mAdapter?.selectOnly(0)
    }

    fun loadSquads(taskId: Long?) {
        // A null or invalid task id leaves the current list and selection as they are.
        if (taskId == null || taskId == BizConstant.LONG_INVALID_NUMBER) {
            return
        }

        mNodeList.clear()
        mNodeList.add(0, MeasureSquad().apply {
            id = BizConstant.LONG_INVALID_NUMBER
            name = context.getString(R.string.all)
        })

        val squadList = MeasureSquadManager.getInstance().getSquadsByTask(taskId)
        // When ListUtils.isEmpty reports no squads, only the "all" entry remains.
        if (!ListUtils.isEmpty(squadList)) {
            mNodeList.addAll(squadList)
        }

        // This does not reapply selectedSquadId, and syncSelection does that by searching the
        // rebuilt list.
        mAdapter?.setItems(mNodeList, listOf())
    }

    fun syncSelection() {
        selectedSquadId?.let { id ->
            if (id != BizConstant.LONG_INVALID_NUMBER) {
                // Matching is by id. For example, with the list [all, id 7, id 9] and
                // selectedSquadId 9, index 2 is selected. An id not in the list leaves the current
                // selection unchanged.
                mNodeList.indexOfFirst { it.id == id }.let {
                    if (it != -1) {
                        mAdapter?.let { adapter ->
                            adapter.clearSelection()
                            adapter.select(it)
                        }
                    }
                }
            } else {
                mAdapter?.selectOnly(0)
            }
        } ?: mAdapter?.selectOnly(0)
    }

    fun setCustomName(name: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = name
    }

    fun interface SquadChangedListener {
        fun onSquadChanged(squadId: Long)
    }
}
