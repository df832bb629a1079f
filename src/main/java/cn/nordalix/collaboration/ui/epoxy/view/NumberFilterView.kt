/*
 * A filter panel with two chips, min and max, laid out by ChipsLayoutManager in rv_container.
 * mNodeList holds the two type keys, and the ChoiceState adapter labels each chip with
 * minValueText or maxValueText. A tap never changes selection itself: it calls onSelect with the
 * chip's key if the chip is unselected, or onReset if it is selected. Selection and labels change
 * only when a caller updates the texts and calls refreshAdapter.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.collaboration.R
import cn.nordalix.widget.R as WidgetR
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import common.base.util.display.DensityUtil

class NumberFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Adapter positions 0 and 1 are the min and max chips, because that is the order in which the
     * keys are added to mNodeList.
     */
    private var adapter: ChoiceState<String>? = null
    /**
     * The order must stay MIN then MAX, because the reset and refresh code selects and unselects
     * by the fixed indexes 0 and 1.
     */
    var mNodeList: ArrayList<String> = ArrayList()
    /**
     * Defaults to the collaboration_issue_min_num label. refreshAdapter treats any other non-null
     * value as an active min filter.
     */
    @JvmField
    var minValueText: String? = null
    @JvmField
    var maxValueText: String? = null
    var onSelectDataListener: OnSelectDataListener? = null
    var onResetDataListener: OnResetDataListener? = null

    init {
        val view = View.inflate(
            context, R.layout.collaboration_view_issue_filter_view, this
        )
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        // The default labels are set before the adapter exists, so the first bind shows them.
        minValueText = getContext()
            .getString(R.string.collaboration_issue_min_num)
        maxValueText = getContext()
            .getString(R.string.collaboration_issue_max_num)
        mNodeList.add(TYPE_STATUS_MIN)
        mNodeList.add(TYPE_STATUS_MAX)
        adapter = object : ChoiceState<String>(context, mNodeList) {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceState.ViewHolder<String> {
                val view = LayoutInflater.from(getContext())
                    .inflate(getItemLayoutId(), parent, false)
                // Each chip is half of the screen width minus 50dp, so two fit side by side. For
                // example, a 1080px screen at 3x density gives (1080 - 150) / 2 = 465px per chip.
                val layoutParams = ViewGroup.LayoutParams(
                    (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(
                        getContext(), 50f
                    ))
                        .div(
                            2
                        ), ViewGroup.LayoutParams.WRAP_CONTENT
                )
                view.layoutParams = layoutParams
                return ChoiceState.ViewHolder(view)
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow3
            }

            override fun getItemText(position: Int): String {
                // A text set to null shows as an empty string until refreshAdapter restores its
                // default.
                return getValueText(mNodeList[position]) ?: ""
            }

        }
        val builder = ChipsLayoutManager.newBuilder(context)
        builder.setRowStrategy(1)
        val chipsLayoutManager = builder.build()
        view?.run {
            val rvContainer = findViewById<RecyclerView>(R.id.rv_container)
            rvContainer?.run {
                addItemDecoration(
                    com.beloo.widget.chipslayoutmanager.SpacingItemDecoration(
                        resources.getDimensionPixelOffset(
                            WidgetR.dimen.base_common_gap_16
                        ), resources.getDimensionPixelOffset(
                            WidgetR.dimen.base_common_gap_16
                        )
                    )
                )
                addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                    override fun onItemSingleTap(view: View?, position: Int) {
                        // Selection state is only read here and never toggled, so the listeners
                        // decide what happens next.
                        this@NumberFilterView.adapter?.let { it ->
                            if (!it.isSelected(position)) {
                                onSelectDataListener?.onSelect(mNodeList[position])
                            } else {
                                onResetDataListener?.onReset()
                            }
                        }
                    }
                }))
                layoutManager = chipsLayoutManager
                adapter = this@NumberFilterView.adapter
            }
        }
    }

    /**
     * Called only from refreshAdapter when minValueText is null. It restores the default label and
     * unselects chip 0.
     */
    private fun resetMinValue() {
        minValueText = getContext().getString(R.string.collaboration_issue_min_num)
        adapter?.unselect(0)
    }

    private fun resetMaxValue() {
        maxValueText = getContext().getString(R.string.collaboration_issue_max_num)
        adapter?.unselect(1)
    }

    fun setCustomName(string: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).run {
            text = string
        }
    }

    /**
     * Maps a key to its current label. An unknown key gives an empty string.
     */
    private fun getValueText(type: String): String? {
        return when (type) {
            TYPE_STATUS_MIN -> minValueText
            TYPE_STATUS_MAX -> maxValueText
            else -> ""
        }
    }

    /**
     * Each text is handled on its own. A null text is reset to its default and its chip is
     * unselected. A text that differs from the default selects its chip. A text equal to the
     * default leaves the selection as it is. The final refresh redraws both labels.
     */
    fun refreshAdapter() {
        when {
            minValueText == null -> {
                resetMinValue()
            }
            minValueText != context.getString(R.string.collaboration_issue_min_num) -> {
                adapter?.select(0)
            }
        }
        when {
            maxValueText == null -> {
                resetMaxValue()
            }
            maxValueText != context.getString(R.string.collaboration_issue_max_num) -> {
                adapter?.select(1)
            }
        }
        adapter?.refresh()
    }

    companion object {

        /**
         * These keys identify the chips internally and are passed to onSelect, but they are never
         * displayed.
         */
        private const val TYPE_STATUS_MIN = "MIN_VALUE"

        private const val TYPE_STATUS_MAX = "MAX_VALUE"

    }

    /**
     * onSelect receives MIN_VALUE or MAX_VALUE for the tapped unselected chip.
     */
    interface OnSelectDataListener {

        fun onSelect(type: String)

    }

    interface OnResetDataListener {

        fun onReset()

    }

}
