/*
 * Shows a single only-not-read option as a toggle backed by a ChoiceState adapter, with its title
 * hidden. A tap unselects the option if it is selected and otherwise calls setSingleSelection,
 * then notifies onFilterItemClickListener. Whether the option is on is exposed through initView
 * and getIsOnlyNotReadState.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

class OnlyNotReadStateFilterView(context: Context, attrs: AttributeSet?) :
    BaseMultiChoiceFilterView<String>(context, attrs) {

    /**
     * Optional; when null, taps still toggle the option but no one is told.
     */
    var onFilterItemClickListener: FilterItemClickListener? = null

    init {
        itemList.add(getContext().getString(R.string.combine_only_not_read))
        adapter = object : ChoiceState<String>(getContext(), itemList) {
            override fun getItemText(position: Int): String {
                return mNodeList[position]
            }

            override fun getItemLayoutId(): Int {
                return R.layout.combine_item_multic_choice_flow
            }

        }
        rv_container.addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
            override fun onItemSingleTap(view: View?, position: Int) {
                if (adapter.isItemSelected(position)) {
                    unselectItem(position)
                } else {
                    setSingleSelection(position)
                }
                // Called after the toggle, so a listener reading getIsOnlyNotReadState sees the
                // new state.
                onFilterItemClickListener?.onItemClick()
            }

        }))
        rv_container.adapter = adapter
        tv_title.visibility = View.GONE
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_multi_choice_flow_view2
    }

    override fun getTitleResId(): Int {
        return R.string.combine_read_status
    }

    /**
     * True when at least one item is selected; with a single item, that means the option is on.
     */
    override fun initView(): Boolean {
        return adapter.selectedItems.isNotEmpty()
    }

    fun getIsOnlyNotReadState(): Boolean {
        return initView()
    }

    interface FilterItemClickListener {
        fun onItemClick()
    }
}
