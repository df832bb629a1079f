/*
 * Offers NoticeModuleVO entries as a five-column multi-choice list through a
 * NoticeModuleFilterAdapter created with no overrides. A tap toggles an item, and selectItem or
 * unselectItem updates the adapter and then calls notifyConditionChanged. expand and collapse
 * delegate to the adapter's showCompleteList and resetToOriginal. getSelectItems reports the
 * chosen modules by moduleAppId.
 */
package cn.nordalix.combine.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import cn.nordalix.combine.R
import cn.nordalix.combine.adapter.NoticeModuleFilterAdapter
import cn.nordalix.combine.entity.NoticeModuleVO
import cn.nordalix.widget.filter.BaseExpandMultiChoiceFilterView
import cn.nordalix.widget.gesture.GestureHelper

/**
 * 提醒筛选：模块筛选
 */
class ModuleFilterView(context: Context, attrs: AttributeSet?) :
        BaseExpandMultiChoiceFilterView<NoticeModuleVO>(context, attrs) {

    /**
     * Initialised as a property, which runs before the init block below, so the adapter already
     * exists when the tap listener and rv_container use it.
     */
    var adapter: NoticeModuleFilterAdapter = object : NoticeModuleFilterAdapter(context, getSpanCount()) {}

    init {
        rv_container.addOnItemTouchListener (GestureHelper(object : GestureHelper.SingleTapListener {
            override fun onItemSingleTap(view: View?, position: Int) {
                if (adapter.isItemSelected(position)) {
                    unselectItem(position)
                } else {
                    selectItem(position)
                }
            }

        } ))
        rv_container.adapter = adapter
    }

    override fun getTitleResId(): Int {
        return R.string.combine_module
    }

    override fun getRbTitleResId(): Int? {
        return null
    }

    override fun getSpanCount(): Int {
        return 5
    }

    override fun expand() {
        adapter.showCompleteList()
    }

    override fun collapse() {
        adapter.resetToOriginal()
    }

    override fun isExpanded(): Boolean {
        return adapter.isFiltered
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
     * Collects moduleAppId from each checked module in checkedItems order; no selection gives an
     * empty list.
     */
    fun getSelectItems():ArrayList<Long>{
        val moduleSelectItem =adapter.checkedItems
        val moduleSelectItemList = ArrayList<Long>()
        for (moduleVO in moduleSelectItem){
            moduleSelectItemList.add(moduleVO.moduleAppId)
        }
        return moduleSelectItemList
    }
}
