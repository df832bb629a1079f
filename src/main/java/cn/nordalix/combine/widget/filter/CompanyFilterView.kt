/*
 * Offers NoticeTeamVO entries as a two-column multi-choice list backed by a
 * CheckableFilterAdapter, with expand calling its showCompleteList and collapse calling its
 * resetToOriginal. A tap toggles the item through selectItem or unselectItem, and each of those
 * updates the adapter and then calls notifyConditionChanged. The adapter's select and unselect
 * also copy the checked flag onto the completeList entry with the same id. getSelectItems turns
 * the adapter's checkedItems into a list of team ids.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.NoticeTeamVO
import cn.nordalix.widget.adapter.CheckableFilterAdapter
import cn.nordalix.widget.filter.BaseExpandMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

class CompanyFilterView(context: Context, attrs: AttributeSet?) :
        BaseExpandMultiChoiceFilterView<NoticeTeamVO>(context, attrs) {

    var adapter: CheckableFilterAdapter<NoticeTeamVO>

    init {
        adapter = object : CheckableFilterAdapter<NoticeTeamVO>(context, getSpanCount()) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_expand_multic_choice_flow
            }

            override fun getItemName(position: Int): String {
                return completeList[position].team_name
            }

            // After the base selection, marks the first completeList entry whose id matches the
            // tapped item. For example, tapping position 1 of items with ids [7, 9] checks the
            // entry with id 9. Only the first match changes, and if none matches, only the base
            // state moves.
            override fun select(position: Int) {
                super.select(position)
                val orgId = items[position].id
                for (noticeTeamVO in completeList) {
                    if (noticeTeamVO.id == orgId) {
                        noticeTeamVO.isChecked = true
                        break
                    }
                }
            }

            // Mirror of select: clears isChecked on the first completeList entry with the same id.
            override fun unselect(position: Int) {
                super.unselect(position)
                val orgId = items[position].id
                for (noticeTeamVO in completeList) {
                    if (noticeTeamVO.id == orgId) {
                        noticeTeamVO.isChecked = false
                        break
                    }
                }
            }
        }
        rv_container.addOnItemTouchListener(GestureHelper(object : GestureHelper.SingleTapListener {
            override fun onItemSingleTap(view: View?, position: Int) {
                if (adapter.isItemSelected(position)) {
                    unselectItem(position)
                } else {
                    selectItem(position)
                }
            }
        }))
        rv_container.adapter = adapter
    }

    override fun getTitleResId(): Int {
        return R.string.combine_company
    }

    override fun getRbTitleResId(): Int? {
        return null
    }

    override fun isExpanded(): Boolean {
        return adapter.isFiltered
    }

    override fun getSpanCount(): Int {
        return 2
    }

    override fun expand() {
        adapter.showCompleteList()
    }

    override fun collapse() {
        adapter.resetToOriginal()
    }

    override fun selectItem(position: Int) {
        adapter.select(position)
        notifyConditionChanged()
    }

    override fun unselectItem(position: Int) {
        adapter.unselect(position)
        notifyConditionChanged()
    }

    /**
     * Returns ids in checkedItems order; an empty selection yields an empty list.
     */
    fun getSelectItems(): ArrayList<Long> {
        val selectedItem = adapter.checkedItems
        val companySelectItemList = ArrayList<Long>()
        for (noticeTeamVO in selectedItem) {
            companySelectItemList.add(noticeTeamVO.id)
        }
        return companySelectItemList
    }
}
