/*
 * A filter section like the plain chip filter, with a tap that opens a picker. The single chip
 * starts as the "all" string. A tap while selectedName equals "all" opens a popup that lists
 * itemEntities under the customName title. The id of the entity picked there goes to
 * itemSelectedListener. A tap in any other state calls onReset so the owner can clear the choice.
 * The owner must set itemEntities and the listeners before the user taps, then update selectedName
 * and call resetNodeList to show the current choice.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.collaboration.R
import cn.nordalix.widget.R as WidgetR
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.gesture.GestureHelper
import cn.nordalix.widget.SelectPopups
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration

class BasicSelectItemFilterView : LinearLayout {

    var mNodeList = ArrayList<String>()
    var mAdapter: ChoiceState<String>? = null
    var onResetDataListener: OnResetDataListener? = null

    @JvmField
    var selectedName: String? = null
    /**
     * Used as the popup title. setCustomName keeps it in step with the title view.
     */
    @JvmField
    var customName: CharSequence? = null
    /**
     * Entries offered by the picker. The list is read at each tap, so assigning a new list takes
     * effect on the next popup.
     */
    @JvmField
    var itemEntities: List<BasicItemEntity> = ArrayList()
    /**
     * Receives only the id of the picked entity, not the entity itself.
     */
    @JvmField
    var itemSelectedListener: OnItemSelectedListener? = null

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
                    // Picking is offered only while nothing specific is selected. Once a selection
                    // is shown, a tap resets it instead.
                    if (context.getString(R.string.all) == selectedName) {
                        showPicker(rowView)
                    } else {
                        onResetDataListener?.onReset()
                    }
                }
            }))
            setLayoutManager(layoutManager)
            adapter = mAdapter
        }
        mAdapter?.selectOnly(0)
    }

    /**
     * The whole inflated row is passed as the popup anchor. The picked BasicItemEntity is reduced
     * to its id before it reaches the listener.
     */
    private fun showPicker(anchorView: View) {
        SelectPopups.showBasicSelectPopup(context, anchorView, customName,
                itemEntities, object : SelectPopups.ItemSelectedListener {
            override fun onItemSelected(itemValueCheck: BasicItemEntity) {
                itemSelectedListener?.onItemSelected(itemValueCheck.id)
            }
        })
    }

    fun resetNodeList() {
        // A null selectedName falls back to "all", which keeps the !! below from throwing. The
        // single chip then shows the current selection.
        selectedName = selectedName ?: context.getString(R.string.all)
        mNodeList.clear()
        mNodeList.add(selectedName!!)
        mAdapter?.notifyDataSetChanged()
    }

    fun setCustomName(customName: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = customName
        // Stored as well as shown so that showPicker can use it as the popup title. Assigning the
        // field directly would skip the title view.
        this.customName = customName
    }

    interface OnResetDataListener {
        fun onReset()
    }

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: Int)
    }


}
