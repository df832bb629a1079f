/*
 * A filter section with a title and a chip list holding a single entry, which is the "all" string
 * at first. A RecyclerView with a chips layout shows the entry. A tap on any chip selects nothing
 * and instead asks the owner to act. While selectedName equals the "all" string, the tap calls
 * onClear on the clear listener; otherwise it calls onReset on the reset listener. The owner
 * updates selectedName and calls resetNodeList to show it as the only chip.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.collaboration.R
import cn.nordalix.widget.R as WidgetR
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.filter.OnClearListener
import cn.nordalix.widget.gesture.GestureHelper
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class BasicItemFilterView : LinearLayout {

    /**
     * The same list object is handed to mAdapter, so resetNodeList edits it in place and then
     * notifies the adapter.
     */
    var mNodeList = ArrayList<String>()
    var mAdapter: ChoiceState<String>? = null
    var onResetDataListener: OnResetDataListener? = null
    /**
     * Called through onClear when a chip is tapped while selectedName equals the "all" string.
     */
    var mOnStartActivityForResultListener: OnClearListener? = null

    @JvmField
    var selectedName: String? = null


    /**
     * Both constructors end in the two-argument one, where inflation and setup happen.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {

        val rowView = View.inflate(context, R.layout.collaboration_view_issue_filter_view, this)
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))

        selectedName = context.getString(R.string.all)
        mNodeList.add(context.getString(R.string.all))
        mAdapter = object : ChoiceState<String>(context, mNodeList) {
            override fun getItemText(position: Int): String {
                return dataList?.get(position) ?: ""
            }

            override fun getItemLayoutId(): Int {
                return R.layout.item_multic_choice_flow4
            }
        }
        val builder = ChipsLayoutManager.newBuilder(context)
        builder.setRowStrategy(1)
        val layoutManager = builder.build()

        rowView?.findViewById<RecyclerView>(R.id.rv_container)?.apply {
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16),
                resources.getDimensionPixelOffset(WidgetR.dimen.base_common_gap_16)))
            addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
                override fun onItemSingleTap(view: View, position: Int) {
                    // The branch depends only on selectedName, never on which position was tapped.
                    if (context.getString(R.string.all) == selectedName) {
                        mOnStartActivityForResultListener?.onClear()
                    } else {
                        onResetDataListener?.onReset()
                    }
                }
            }))
            setLayoutManager(layoutManager)
            adapter = mAdapter
        }
        // Marks position 0, the only entry and initially "all", as the chosen chip.
        mAdapter?.selectOnly(0)
    }

    fun resetNodeList() {
        // If selectedName was set to null it falls back to "all", so the !! on the next lines
        // cannot throw. Example: selectedName "Node A" leaves the list as ["Node A"] after the
        // notify.
        selectedName = selectedName ?: context.getString(R.string.all)
        mNodeList.clear()
        mNodeList.add(selectedName!!)
        mAdapter?.notifyDataSetChanged()
    }

    fun setCustomName(customName: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = customName
    }

    interface OnResetDataListener {
        fun onReset()
    }


}
