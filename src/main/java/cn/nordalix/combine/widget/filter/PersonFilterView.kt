/*
 * Offers NoticePersonVO entries as a three-column multi-choice list with an extra title resource,
 * backed by a CheckableFilterAdapter. A tap toggles an item through selectItem or unselectItem,
 * which update the adapter and then call notifyConditionChanged. expand and collapse delegate to
 * showCompleteList and resetToOriginal. The adapter's select and unselect copy the checked flag
 * onto the completeList entry sharing the tapped item's id.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.NoticePersonVO
import cn.nordalix.widget.adapter.CheckableFilterAdapter
import cn.nordalix.widget.filter.BaseExpandMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

class PersonFilterView(context: Context, attrs: AttributeSet?) : BaseExpandMultiChoiceFilterView<NoticePersonVO>(context, attrs) {

    var adapter: CheckableFilterAdapter<NoticePersonVO>

    init {
        adapter = object : CheckableFilterAdapter<NoticePersonVO>(context, getSpanCount()) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_expand_multic_choice_flow
            }

            // user_name is forced non-null, so a person without a name throws NullPointerException
            // here.
            override fun getItemName(position: Int): String {
                return items[position].user_name!!
            }

            // After the base selection, sets isChecked on the first completeList entry whose id
            // equals the tapped item's id. For example, with items ids [3, 8], a tap on position 0
            // checks the entry with id 3. Ids are compared with ==, so a null id matches an entry
            // whose id is also null.
            override fun select(position: Int) {
                super.select(position)
                val orgId = items[position].id
                for (noticePersonVO in completeList) {
                    if (noticePersonVO.id == orgId) {
                        noticePersonVO.isChecked = true
                        break
                    }
                }
            }

            // Mirror of select: clears isChecked on the first matching completeList entry.
            override fun unselect(position: Int) {
                super.unselect(position)
                val orgId = items[position].id
                for (noticePersonVO in completeList) {
                    if (noticePersonVO.id == orgId) {
                        noticePersonVO.isChecked = false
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
        return R.string.combine_person
    }

    override fun getRbTitleResId(): Int? {
        return R.string.combine_person_in
    }

    override fun isExpanded(): Boolean {
        return adapter.isFiltered
    }

    override fun getSpanCount(): Int {
        return 3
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
     * id is forced non-null, so a checked person with a null id throws NullPointerException; an
     * empty selection gives an empty list.
     */
    fun getSelectItems(): ArrayList<Long> {
        val personSelectItem = adapter.checkedItems
        val personSelectItemList = ArrayList<Long>()
        for (noticePersonVO in personSelectItem) {
            personSelectItemList.add(noticePersonVO.id!!)
        }
        return personSelectItemList
    }

}
