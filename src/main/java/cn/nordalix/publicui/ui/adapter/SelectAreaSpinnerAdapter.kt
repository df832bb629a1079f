/*
 * Builds an area filter list with two row types: type 0 is a no-limit row and type 1 is an area
 * row, each showing a name with an optional count. selectedAreaId is the shared state, with null
 * meaning no-limit is chosen, and it drives every row's check mark and text colours. For area rows
 * the view model's callback decides whether the expand arrow, divider and select-this-level label
 * appear.
 */
package cn.nordalix.publicui.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.entity.biz.FilterAreaSection
import cn.nordalix.publicui.R
import cn.nordalix.publicui.vm.SelectAreaFilterViewModel
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectAreaSpinnerAdapter(data: MutableList<FilterAreaSection>,
                               private val selectAreaViewModel: SelectAreaFilterViewModel)
    : BaseMultiItemQuickAdapter<FilterAreaSection, BaseViewHolder>(data) {

    /**
     * Use setSelectedAreaIdAndRefresh to redraw the rows. setSelectedAreaId only stores the value,
     * and rows keep their look until the next rebind.
     */
    private var selectedAreaId: Long? = null

    init {
        addItemType(0, R.layout.item_select_all_area_with_num)
        addItemType(1, R.layout.item_select_area_with_num)
    }

    override fun convert(viewHolder: BaseViewHolder, filterSection: FilterAreaSection) {
        when (filterSection.itemType) {
            0 -> {
                // The check mark on the no-limit row is visible only while no area is selected.
                viewHolder.setGone(R.id.iv_checked, selectedAreaId != null)
                renderNoLimit(context, filterSection, viewHolder.getView(R.id.tv_area_name))
            }
            1 -> {
                if (filterSection.area != null) {
                    renderArea(context, filterSection, viewHolder.getView(R.id.tv_area_name))
                    // context must be a LifecycleOwner, such as an activity, or this cast throws.
                    // The callback receives the area's sub-sections. An empty list hides the
                    // arrow, the divider and the select-this-level label.
                    selectAreaViewModel.loadSectionsOfArea(context as LifecycleOwner,
                            filterSection.area, false, false, false, null) {
                        val showExpand = it.isNotEmpty()
                        viewHolder.setVisible(R.id.iv_arrow, showExpand)
                        viewHolder.setGone(R.id.view_divider, !showExpand)
                        // The select-this-level label shows only when the area is not already
                        // selected, has sub-sections and checkAreaSelectable allows it.
                        viewHolder.setGone(R.id.tv_select_this_level,
                                !(filterSection.area.id != selectedAreaId && showExpand &&
                                        selectAreaViewModel.checkAreaSelectable(filterSection.area)))
                    }
                    // This is set at bind time rather than in the callback, so the check mark does
                    // not wait for the section lookup.
                    viewHolder.setGone(R.id.iv_checked, filterSection.area.id != selectedAreaId)
                } else {
                    viewHolder.setVisible(R.id.iv_checked, false)
                }
            }

        }
    }

    /**
     * With a positive count the text becomes the no_limit title plus "(count)", with the count
     * drawn at 12dp. When no area is selected the whole text is blue. Otherwise the title is
     * base_text_black_3 and only the count is blue, through a span. A zero or negative count shows
     * the bare title in the matching colour.
     */
    private fun renderNoLimit(context: Context, filterSection: FilterAreaSection, tvArea: TextView) {
        val allAreaTitle: String = context.resources.getString(R.string.no_limit)
        if (filterSection.count > 0) {
            val areaNum = "(" + filterSection.count + ")"
            val allAreaStr = allAreaTitle + areaNum
            val allAreaSpannableStr = SpannableString(allAreaStr)
            if (selectedAreaId == null) {
                tvArea.setTextColor(context.resources.getColor(R.color.base_blue_1))
                // The span starts at the title length, so for a count of 8 it covers just "(8)"
                // and the title keeps the view's text size.
                allAreaSpannableStr.setSpan(AbsoluteSizeSpan(12, true),
                        allAreaTitle.length, allAreaSpannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvArea.text = allAreaSpannableStr
            } else {
                allAreaSpannableStr.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_blue_1)),
                        allAreaTitle.length, allAreaSpannableStr.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                allAreaSpannableStr.setSpan(AbsoluteSizeSpan(12, true),
                        allAreaTitle.length, allAreaSpannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvArea.setTextColor(context.resources.getColor(R.color.base_text_black_3))
                tvArea.text = allAreaSpannableStr
            }
        } else {
            val textColor = if (selectedAreaId == null) {
                context.resources.getColor(R.color.base_blue_1)
            } else {
                context.resources.getColor(R.color.base_text_black_3)
            }
            tvArea.setTextColor(textColor)
            tvArea.text = allAreaTitle
        }
    }

    /**
     * Follows the same colour rules as renderNoLimit, but an area counts as selected when its id
     * equals selectedAreaId. For area "Hall" with count 3 the text is "Hall(3)" and the spans
     * cover indices 4 to 7, the "(3)" part.
     */
    private fun renderArea(context: Context, filterSection: FilterAreaSection, tvArea: TextView) {
        if (filterSection.area == null) {
            return
        }
        val areaName = filterSection.area.name
        if (filterSection.count > 0) {
            val areaCount = "(" + filterSection.count + ")"
            val areaSpannableStr = SpannableString(areaName + areaCount)
            if (filterSection.area.id == selectedAreaId) {
                tvArea.setTextColor(context.resources.getColor(R.color.base_blue_1))
                areaSpannableStr.setSpan(AbsoluteSizeSpan(12, true),
                        areaName.length, areaSpannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvArea.text = areaSpannableStr
            } else {
                areaSpannableStr.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.base_blue_1)),
                        areaName.length, areaSpannableStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                areaSpannableStr.setSpan(AbsoluteSizeSpan(12, true),
                        areaName.length, areaSpannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvArea.setTextColor(context.resources.getColor(R.color.base_text_black_3))
                tvArea.text = areaSpannableStr
            }
        } else {
            val textColor = if (filterSection.area.id == selectedAreaId) {
                context.resources.getColor(R.color.base_blue_1)
            } else {
                context.resources.getColor(R.color.base_text_black_3)
            }
            tvArea.setTextColor(textColor)
            tvArea.text = areaName
        }
    }

    /**
     * Stores the selection and rebinds all rows. Each visible area row then asks the view model
     * for its sub-sections again.
     */
    fun setSelectedAreaIdAndRefresh(selectedAreaId: Long?) {
        this.selectedAreaId = selectedAreaId
        this.notifyDataSetChanged()
    }

    fun setSelectedAreaId(selectedAreaId: Long?) {
        this.selectedAreaId = selectedAreaId
    }
}
