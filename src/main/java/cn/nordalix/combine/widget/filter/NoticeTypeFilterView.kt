/*
 * Offers two fixed notice-type labels from string resources through a ChoiceState adapter. Tapping
 * a selected label unselects it, and tapping another calls setSingleSelection. getSelectItems
 * turns the selected labels into numeric type codes.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.widget.adapter.ChoiceState
import cn.nordalix.widget.filter.BaseMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

class NoticeTypeFilterView(context: Context, attrs: AttributeSet?) :
    BaseMultiChoiceFilterView<String>(context, attrs) {

    init {
        // itemList must be filled before the adapter is built, because the adapter is given this
        // list.
        itemList.add(getContext().getString(R.string.combine_work_notify))
        itemList.add(getContext().getString(R.string.combine_sys_notify))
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
        return R.string.combine_notify_type
    }

    /**
     * Maps by label: the first adds 1, and the second adds 2 and then 3. With only the second
     * selected the result is [2, 3], and with nothing selected it is empty. Labels are compared
     * with equals, so a label equal to itemList[0] takes only the first branch.
     */
    fun getSelectItems(): ArrayList<Int> {
        val notifyTypes = ArrayList<Int>()
        for (item in adapter.selectedItems) {
            when (item) {
                itemList[0] -> {
                    notifyTypes.add(1)
                }
                itemList[1] -> {
                    notifyTypes.add(2)
                    notifyTypes.add(3)
                }
            }
        }
        return notifyTypes
    }
}
