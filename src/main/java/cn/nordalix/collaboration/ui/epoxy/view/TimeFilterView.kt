/*
 * Shows two fixed-width chips for a start time and an end time, whose texts come from the public
 * `startTimeLabel` and `endTimeLabel` fields. `mNodeList` holds only the tokens START_TIME and
 * END_TIME, and `lookupLabel` turns each token into its current label when the adapter binds. A
 * tap on an unselected chip calls `onClear` on the `OnClearListener`, and a tap on a selected chip
 * calls `onResetData`. Neither listener receives the tapped position. Callers update the label
 * fields and then call `resetData`, which sets each chip's selection by comparing its label with
 * the default text and then redraws.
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
import common.base.util.display.DensityUtil
import cn.nordalix.collaboration.R
import cn.nordalix.widget.R as WidgetR
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.filter.OnClearListener
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class TimeFilterView : LinearLayout {
    private var viewCache: HashMap<Int, View?>? = null
    private var onResetDataListener: OnResetDataListener? = null
    /**
     * Receives `onClear` for taps on chips that are not selected.
     */
    private var mOnStartActivityForResultListener: OnClearListener? = null

    private var mNodeList = arrayListOf<String>()
    @JvmField
    var startTimeLabel: String? = null
    @JvmField
    var endTimeLabel: String? = null
    private var mAdapter: ChoiceState<String>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = inflate(context, R.layout.collaboration_view_issue_filter_view, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        startTimeLabel = context.getString(R.string.collaboration_issue_start_time)
        endTimeLabel = context.getString(R.string.collaboration_issue_end_time)

        // These are tokens, not display text, so changing a label needs no list change, only a
        // rebind through `resetData`.
        mNodeList.add("START_TIME")
        mNodeList.add("END_TIME")

        mAdapter = object : ChoiceState<String>(context, mNodeList) {

            override fun getItemText(position: Int): String {
                // Unknown tokens and null labels both produce an empty chip text.
                return lookupLabel(mNodeList[position]) ?: ""
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow3
            }

            override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
            ): ViewHolder<String> {
                val view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false)
                // Each chip is half of the screen width minus 50dp, so the two chips share one
                // row. For example, on a 1080px screen where `dp2px` gives 150px for 50dp, each
                // chip is (1080 - 150) / 2 = 465px wide.
                val params = ViewGroup.LayoutParams(
                        (DensityUtil.getScreenWidth(this@TimeFilterView.context)
                                - DensityUtil.dp2px(this@TimeFilterView.context, 50f)) / 2,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                view.layoutParams = params
                return ViewHolder(view)
            }
        }
        val layoutManager = ChipsLayoutManager.newBuilder(context).setOrientation(ChipsLayoutManager.HORIZONTAL).build()

        view?.apply {
            val rvContainer = findViewById<RecyclerView>(R.id.rv_container)
            rvContainer?.apply {
                addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16),
                        resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16)))
                addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                    override fun onItemSingleTap(view: View?, position: Int) {
                        mAdapter?.apply {
                            // 选中态
                            if (!isSelected(position)) {
                                // By `resetData`'s rule, an unselected chip still shows its
                                // default label. The same handler runs for both chips, so the
                                // listener cannot tell which chip was tapped.
                                mOnStartActivityForResultListener?.onClear()
                            } else {
                                // 已选中项，再次点击清空选中项
                                onResetDataListener?.onResetData()
                            }
                        }
                    }
                }))
                // No chip is selected in the constructor. Selection is first set when `resetData`
                // runs.
                setLayoutManager(layoutManager)
                adapter = mAdapter
            }
        }
    }

    fun resetData() {
        // A null label means a reset: the default text is restored and the chip is unselected. A
        // label that differs from the default marks the chip selected. For example, with
        // `startTimeLabel` null and `endTimeLabel` set to a picked time, START ends up unselected
        // and END selected.
        if (startTimeLabel == null) {
            setStartTimeLabel()
        } else if (startTimeLabel != context.getString(R.string.collaboration_issue_start_time)) {
            mAdapter?.select(0)
        }
        if (endTimeLabel == null) {
            setEndTimeLabel()
        } else if (endTimeLabel != context.getString(R.string.collaboration_issue_end_time)) {
            mAdapter?.select(1)
        }
        // This is needed even when no selection changed, because chip texts are read from the
        // label fields only at bind time.
        mAdapter?.notifyDataSetChanged()
    }


    private fun lookupLabel(timeType: String): String? {
        var label: String? = ""
        when (timeType) {
            "START_TIME" -> {
                label = startTimeLabel
            }
            "END_TIME" -> {
                label = endTimeLabel
            }
        }
        return label
    }

    private fun setStartTimeLabel() {
        startTimeLabel = context.getString(R.string.collaboration_issue_start_time)
        // Unselects by fixed position, which relies on START_TIME being index 0 and END_TIME index
        // 1 in `mNodeList`.
        mAdapter?.unselect(0)
    }

    private fun setEndTimeLabel() {
        endTimeLabel = context.getString(R.string.collaboration_issue_end_time)
        mAdapter?.unselect(1)
    }

    fun setCustomName(name: CharSequence?) {
        val nameTv = getCachedView(R.id.tv_title) as TextView
        nameTv.text = name
    }

    // Looks up a child view once and caches it by id
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    fun getMNodeList(): ArrayList<String> {
        return mNodeList
    }

    fun getMOnStartActivityForResultListener(): OnClearListener? {
        return mOnStartActivityForResultListener
    }

    fun getOnResetDataListener(): OnResetDataListener? {
        return onResetDataListener
    }

    fun setMNodeList(mNodeList: ArrayList<String>) {
        // Only the field is replaced. `getItemText` reads `mNodeList` directly, so the new tokens
        // are used on the next bind, but the adapter is not notified here.
        this.mNodeList = mNodeList
    }

    fun setMOnStartActivityForResultListener(listener: OnClearListener?) {
        mOnStartActivityForResultListener = listener
    }

    fun setOnResetDataListener(listener: OnResetDataListener?) {
        onResetDataListener = listener
    }

    interface OnResetDataListener {
        /**
         * Called when a chip that is already selected is tapped again.
         */
        fun onResetData()
    }
}
