/*
 * Renders the leaf rows of one category path inside a nested list, showing each leaf's name and
 * its score or check status, plus a tri-state checkbox per row in select mode. Check state is held
 * per row in checkStates as (checked, checkable) pairs, built on first bind from isSelectable.
 * Each checkbox change recomputes the aggregate over checkable rows and reports it, tagged with
 * this adapter's path position, to the parent through the PositionListener. getCheckResults later
 * collects the results of rows that are both checked and checkable, while outside select mode row
 * taps go to the CategoryClickListener.
 */
package cn.nordalix.polling.category.adapter

import android.view.View
import androidx.core.content.ContextCompat
import cn.nordalix.bizcore.db.dataobject.polling.PollingCategoryCheckResult
import cn.nordalix.polling.R
import cn.nordalix.polling.entity.vo.CategoryLeafShowVO
import cn.nordalix.polling.listener.CategoryClickListener
import cn.nordalix.polling.listener.PositionListener
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.DecimalFormat

class CategoryLeafAdapter(
    list: MutableList<CategoryLeafShowVO>,
    position: Int,
    clickListener: CategoryClickListener,
    checkedListener: PositionListener
) : BaseQuickAdapter<CategoryLeafShowVO, BaseViewHolder>(R.layout.polling_item_batch_category_leaf, list) {
    /**
     * Index of the owning path row in the parent adapter, sent back with every listener callback
     * so the parent knows which path checkbox to update.
     */
    private val pathPosition = position
    private val clickListener = clickListener
    private val onItemChangeListener = checkedListener
    /**
     * "#0.00" keeps at least one integer digit and exactly two decimals, so a real score of 5
     * shows as 5.00 and 0.5 as 0.50.
     */
    private val scoreFormat = DecimalFormat("#0.00")
    private var selectMode = false
    /**
     * One pair per data row, matched by index: first is whether the row is checked, second whether
     * it may be checked at all.
     */
    private val checkStates: MutableList<Pair<Boolean, Boolean>> = ArrayList()

    // 获取选中项的检查结果
    fun getCheckResults(): MutableList<PollingCategoryCheckResult> {
        return ArrayList<PollingCategoryCheckResult>().apply {
            // Reads the item at the same index as each state; checked rows without a checkResult
            // add nothing.
            checkStates.forEachIndexed { i, triple ->
                if (triple.first && triple.second) { // checked and can check
                    getItem(i)!!.checkResult?.also { this.add(it) }
                }
            }
        }
    }

    fun resetCheckStates() {
        // Drops every earlier selection and rebuilds one unchecked pair per current item, with
        // checkability taken from isSelectable.
        checkStates.clear()
        data.forEachIndexed { i, item ->
            checkStates.add(i, Pair(false, isSelectable(item)))
        }
    }

    fun setSelectMode(selectMode: Boolean) {
        // Skips the full redraw when the mode is unchanged, since the parent calls this on every
        // bind.
        if (this.selectMode != selectMode) {
            this.selectMode = selectMode
            notifyDataSetChanged()
        }
    }

    fun setAllChecked(isChecked: Boolean) {
        // Only checkable rows change, so checking all leaves disabled rows unchecked; the redraw
        // then pushes the new states into the visible checkboxes.
        val size = checkStates.size
        for (i in 0 until size) {
            val checkable = checkStates[i].second
            if (checkable) {
                checkStates[i] = Pair(isChecked, checkable)
            }
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, vo: CategoryLeafShowVO) {
        val position = holder.adapterPosition
        // 初始化所有叶子项选中状态
        if (checkStates.isEmpty()) {
            resetCheckStates()
        }
        // 选择框逻辑
        val cbItem: IndeterminateCheckBox = holder.getView(R.id.cb_item)
        if (selectMode) {
            cbItem.setOnCheckedChangeListener { _, isChecked ->
                checkStates[position] = Pair(isChecked, checkStates[position].second)
                // 检查叶子下面所有项按钮状态
                val checkItems = checkStates.filter { it.second }
                val allChecked = checkItems.all { it.first }
                val noneChecked = checkItems.none { it.first }
                if (allChecked || noneChecked) {
                    onItemChangeListener.onItemCheckChanged(pathPosition, isChecked)
                } else {
                    onItemChangeListener.onItemSelected(pathPosition)
                }
            }
            cbItem.isChecked = checkStates[position].first
            cbItem.visibility = View.VISIBLE
            // A leaf whose check result has status 2 shows a disabled box.
            cbItem.isEnabled = isSelectable(vo)
        } else {
            cbItem.visibility = View.GONE
        }
        // 选择模式下，禁选项目样式变化
        val canCheck = !(selectMode && !cbItem.isEnabled)
        // 叶子项标题
        holder.setText(R.id.tv_name, vo.category.name)
        if (canCheck) {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.primary_text_color))
        } else {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.second_text_color))
        }
        // 排查项得分或者检查状态
        vo.scoreTotalBO?.let {
            val getScore = context.resources.getString(
                R.string.polling_get_score,
                scoreFormat.format(it.realScore)
            )
            if (vo.checkResult != null) {
                when (vo.checkResult!!.status) {
                    -1 -> {
                        holder.setText(R.id.tv_score, R.string.polling_not_check)
                        holder.setTextColor(
                            R.id.tv_score,
                            ContextCompat.getColor(context, R.color.polling_check_state_not_check)
                        )
                    }
                    0 -> {
                        holder.setText(R.id.tv_score, R.string.polling_no_need_check)
                        holder.setTextColor(
                            R.id.tv_score,
                            ContextCompat.getColor(context, R.color.polling_check_state_no_need_check)
                        )
                    }
                    2 -> {
                        // With a real score of 8 and a reduce score of 2, this shows the score
                        // string built from "8.00" followed by "(-2)"; the reduce score is not
                        // passed through scoreFormat.
                        holder.setText(
                            R.id.tv_score,
                            getScore + "(-" + it.reduceScore + ")"
                        )
                        holder.setTextColor(
                            R.id.tv_score, ContextCompat.getColor(context, R.color.polling_check_state_not_pass)
                        )
                    }
                    1 -> {
                        holder.setText(R.id.tv_score, getScore)
                        holder.setTextColor(
                            R.id.tv_score,
                            ContextCompat.getColor(context, R.color.polling_check_state_pass)
                        )
                    }
                }
            } else {
                // A missing check result reads the same as status -1.
                holder.setText(R.id.tv_score, R.string.polling_not_check)
                holder.setTextColor(
                    R.id.tv_score,
                    ContextCompat.getColor(context, R.color.polling_check_state_not_check)
                )
            }
            holder.setGone(R.id.tv_score, false)
        } ?: run {
            holder.setGone(R.id.tv_score, true)
        }
        // 添加到点击事件
        holder.getView<View>(R.id.ll_main).setOnClickListener {
            // In select mode a tap clicks the enabled checkbox, which fires the checked-change
            // listener above; otherwise the tap opens the leaf through onLeafClicked.
            if (selectMode) {
                if (cbItem.isEnabled) {
                    cbItem.performClick()
                }
            } else {
                clickListener.onLeafClicked(vo, pathPosition)
            }
        }
    }
}
