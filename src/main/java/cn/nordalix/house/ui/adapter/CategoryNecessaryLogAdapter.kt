/*
 * Lists category check logs by path and lets the user pick logs that have not been checked yet.
 * Picked logs are tracked by pkey in selectedPkeys, which survives view recycling. Each bind
 * rebuilds the checkbox from that list, and checkbox changes write back to it. Logs that are
 * already checked show their result and cannot be picked.
 */
package cn.nordalix.house.ui.adapter

import android.widget.CheckBox
import android.widget.TextView
import cn.nordalix.house.R
import cn.nordalix.house.domain.vo.CategoryNecessaryLogVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryNecessaryLogAdapter(data: MutableList<CategoryNecessaryLogVO>, private var selectable: Boolean)
    : BaseQuickAdapter<CategoryNecessaryLogVO, BaseViewHolder>(R.layout.house_item_category_must_check, data) {
    /**
     * The order of selection is kept, and the checkbox listener never adds the same key twice.
     */
    private val selectedPkeys = ArrayList<String>()

    /**
     * The getter returns the live backing list rather than a copy, so callers see later changes to
     * the selection.
     */
    val selectedPkeysList: List<String>
        get() = selectedPkeys

    fun clearSelection() {
        selectedPkeys.clear()
        notifyDataSetChanged()
    }

    // status 0: not yet checked
    fun selectUnchecked() {
        selectedPkeys.clear()
        selectedPkeys.addAll(data.filter { it.log.status == 0 }.map { it.log.pkey })
        notifyDataSetChanged()
    }

    /**
     * This does not redraw anything, so a caller must refresh the adapter before visible rows show
     * the new mode.
     */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun convert(helper: BaseViewHolder, vo: CategoryNecessaryLogVO) {
        val log = vo.log
        // In selectable mode both operation labels lose their click listeners and are greyed out.
        if (selectable) {
            helper.getView<TextView>(R.id.tv_check_with_no_problem).setOnClickListener(null)
            helper.getView<TextView>(R.id.tv_check_with_no_problem).setTextColor(context.resources.getColor(R.color.theme_secondary_text))
            helper.getView<TextView>(R.id.tv_check_after_problem).setOnClickListener(null)
            helper.getView<TextView>(R.id.tv_check_after_problem).setTextColor(context.resources.getColor(R.color.theme_secondary_text))
        } else {
            helper.getView<TextView>(R.id.tv_check_with_no_problem).setTextColor(context.resources.getColor(R.color.theme_v2_primary))
            helper.getView<TextView>(R.id.tv_check_after_problem).setTextColor(context.resources.getColor(R.color.theme_v2_primary))
        }

        helper.setText(R.id.tv_name, vo.path)

        // The new listener is attached before isChecked is set below, so those assignments run
        // through this row's own listener. At the later assignment it writes back the same
        // membership, so the selection is not changed by binding.
        helper.getView<CheckBox>(R.id.cb_indicate).setOnCheckedChangeListener(null)
        helper.getView<CheckBox>(R.id.cb_indicate).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!selectedPkeys.contains(log.pkey)) {
                    selectedPkeys.add(log.pkey)
                }
            } else {
                selectedPkeys.remove(log.pkey)
            }
        }
        // status 0: not yet checked, 1: checked without problem
        if (log.status != 0) {
            helper.getView<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.theme_secondary_text))
            helper.setText(R.id.tv_check_time, if (log.status == 1)
                context.getString(R.string.building_check_log_no_problem) else
                context.getString(R.string.building_check_log_problem))
            helper.setGone(R.id.ll_log_detail, false)
            helper.setGone(R.id.ll_operation, true)
            helper.getView<CheckBox>(R.id.cb_indicate).isEnabled = false
            helper.getView<CheckBox>(R.id.cb_indicate).isChecked = false
            helper.setGone(R.id.cb_indicate, false)
        } else {
            helper.getView<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.primary_text_color))
            helper.setGone(R.id.ll_log_detail, true)
            helper.setGone(R.id.ll_operation, false)
            helper.getView<CheckBox>(R.id.cb_indicate).isEnabled = true
            // For an unchecked log the checkbox appears only in selectable mode, ticked when its
            // pkey is already selected.
            if (selectable) {
                helper.setGone(R.id.cb_indicate, false)
                helper.getView<CheckBox>(R.id.cb_indicate).isChecked = (selectedPkeys.contains(log.pkey))
            } else {
                helper.setGone(R.id.cb_indicate, true)
            }
        }
    }
}
