/*
 * Offers NoticeProjectVO entries as a two-column multi-choice list with an extra title resource,
 * using a CheckableFilterAdapter. Taps toggle items via selectItem or unselectItem, which update
 * the adapter and then call notifyConditionChanged. expand and collapse hand off to
 * showCompleteList and resetToOriginal. The adapter's select and unselect keep the matching
 * completeList entry's checked flag in step with the tapped item, and getSelectItems lists the ids
 * of checkedItems.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.combine.entity.NoticeProjectVO
import cn.nordalix.widget.adapter.CheckableFilterAdapter
import cn.nordalix.widget.filter.BaseExpandMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

class ProjectFilterView(context: Context, attrs: AttributeSet?) :
    BaseExpandMultiChoiceFilterView<NoticeProjectVO>(context, attrs) {

    var adapter: CheckableFilterAdapter<NoticeProjectVO>

    init {
        adapter = object : CheckableFilterAdapter<NoticeProjectVO>(context, getSpanCount()) {
            override fun getItemLayoutId(): Int {
                return R.layout.item_expand_multic_choice_flow
            }

            // name is forced non-null, so a project without a name throws NullPointerException
            // here.
            override fun getItemName(position: Int): String {
                return items[position].name!!
            }

            // Looks up the tapped item's id, sets isChecked on the first completeList entry with
            // that id, then stops. For example, with items ids [4, 6], a tap on position 1 checks
            // the entry with id 6. If nothing matches, completeList is left untouched.
            override fun select(position: Int) {
                super.select(position)
                val proId = items[position].id
                for (noticeProjectVO in completeList) {
                    if (noticeProjectVO.id == proId) {
                        noticeProjectVO.isChecked = true
                        break
                    }
                }
            }

            // Same lookup as select, but clears isChecked instead.
            override fun unselect(position: Int) {
                super.unselect(position)
                val proId = items[position].id
                for (noticeProjectVO in completeList) {
                    if (noticeProjectVO.id == proId) {
                        noticeProjectVO.isChecked = false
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
        return R.string.combine_project
    }

    override fun getRbTitleResId(): Int? {
        return R.string.combine_project_in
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
     * id is forced non-null, so a checked project with a null id throws NullPointerException;
     * order follows checkedItems.
     */
    fun getSelectItems(): ArrayList<Long> {
        val projectSelectItem = adapter.checkedItems
        val projectSelectItemList = ArrayList<Long>()
        for (projectVO in projectSelectItem) {
            projectSelectItemList.add(projectVO.id!!)
        }
        return projectSelectItemList
    }


}
