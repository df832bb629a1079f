/*
 * Offers two read-state labels from string resources through a ChoiceState adapter. Tapping a
 * selected label unselects it, and tapping another calls setSingleSelection. getSelectItems
 * converts the selected labels into numeric codes.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

class ReadStatusFilterView(context: Context, attrs: AttributeSet?) :
    BaseMultiChoiceFilterView<String>(context, attrs) {

    init {
        // Order matters here, because getSelectItems identifies labels by their index in itemList.
        itemList.add(getContext().getString(R.string.combine_has_read))
        itemList.add(getContext().getString(R.string.combine_not_read))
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
            }

        }))
        rv_container.adapter = adapter
    }

    override fun getLayoutResId(): Int {
        return R.layout.view_multi_choice_flow_view2
    }

    override fun getTitleResId(): Int {
        return R.string.combine_read_status
    }

    /**
     * The codes run opposite to list order: the first label adds 2 and the second adds 1. Only the
     * second label selected gives [1], and nothing selected gives an empty list.
     */
    open fun getSelectItems(): ArrayList<Int> {
        val flowTypes = ArrayList<Int>()
        for (item in adapter.selectedItems) {
            when (item) {
                itemList[0] -> {
                    flowTypes.add(2)
                }
                itemList[1] -> {
                    flowTypes.add(1)
                }
            }
        }

        return flowTypes
    }
}
