/*
 * Binds each check item to a row that shows its name with a tappable detail icon, its standard, a
 * result label and three option views for pass, not pass and no such item. The item's numeric
 * result chooses both the label text and the highlighted option. Tapping an option writes the new
 * code back into the item, refreshes the label and reports the position and code through the
 * optional listener. In non-select mode, option taps are ignored and only the chosen option stays
 * visible.
 */
package cn.nordalix.collaboration.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.collaboration.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import common.base.util.display.DensityUtil

class CheckItemSelectAdapter constructor(
        data: MutableList<CheckItemInfo>,
        private val resultListener: OnResultSelectListener?
) :
        BaseQuickAdapter<CheckItemInfo, BaseViewHolder>(
                R.layout.collaboration_item_check_item_select, data) {

    /**
     * Only the exact value true allows option taps; false and null both lock the row and hide the
     * unchosen options.
     */
    private var selectMode: Boolean? = true

    interface OnResultSelectListener {

        fun onResultSelected(position: Int, result: Int)
    }

    /**
     * Click handlers read this field when tapped, but option visibility changes only when rows are
     * bound again.
     */
    fun setSelectMode(selectMode: Boolean?) {
        this.selectMode = selectMode
    }

    /**
     * Result codes used throughout: 1 pass, 2 not pass, -1 no such item, 0 not yet chosen; any
     * other value shows the no-select text.
     */
    override fun convert(helper: BaseViewHolder, checkItem: CheckItemInfo) {

        val name = helper.getView<TextView>(R.id.tv_name)
        name?.let {
            // The text is reset before the icon is appended, so a recycled row never gets a second
            // icon.
            name.text = checkItem.name
            appendDetailLink(helper.itemView.context, it, checkItem)
        }

        val standard = helper.getView<TextView>(R.id.tv_standard)
        standard?.let {

            standard.text = checkItem.desc
        }

        val result = helper.getView<TextView>(R.id.tv_result)
        result?.let {

            result.text = when (checkItem.result) {
                -1 -> helper.itemView.context.resources.getString(R.string.collaboration_issue_check_item_result_no_that_item)
                0 -> helper.itemView.context.resources.getString(R.string.collaboration_issue_check_item_result_not_choice)
                1 -> helper.itemView.context.resources.getString(R.string.collaboration_issue_check_item_result_pass)
                2 -> helper.itemView.context.resources.getString(R.string.collaboration_issue_check_item_result_not_pass)
                else -> helper.itemView.context.resources.getString(cn.nordalix.publicui.R.string.no_select)
            }
            // The label opens a picker only when a listener exists; without one it stays plain
            // text.
            resultListener?.let { listener -> it.setOnClickListener(ResultOptionClickListener(listener, it, this, checkItem, helper)) }
        }

        // operation
        var tvPass = helper.getView<TextView>(R.id.tv_pass)
        var tvNoPass = helper.getView<TextView>(R.id.tv_no_pass)
        var tvNoItem = helper.getView<TextView>(R.id.tv_no_item)
        val options = ArrayList<View>()
        options.add(tvPass)
        options.add(tvNoPass)
        options.add(tvNoItem)

        // an unchosen result defaults to pass
        if (checkItem.result == 0) {
            checkItem.result = 1
        }

        // updateSelection also calls the listener, so every bind reports the current code, not
        // only user taps.
        when (checkItem.result) {
            0, 1 -> {
                updateSelection(options, tvPass, helper.adapterPosition, checkItem.result)
            }
            2 -> {
                updateSelection(options, tvNoPass, helper.adapterPosition, checkItem.result)
            }
            -1 -> {
                updateSelection(options, tvNoItem, helper.adapterPosition, checkItem.result)
            }
        }

        tvPass.setOnClickListener { v ->
            if (selectMode != true) {
                return@setOnClickListener
            }
            checkItem.result = 1
            result.text = buildResultOptions(v.context)[1]
            updateSelection(options, v, helper.adapterPosition, 1)
        }
        tvNoPass.setOnClickListener { v ->
            if (selectMode != true) {
                return@setOnClickListener
            }
            checkItem.result = 2
            result.text = buildResultOptions(v.context)[2]
            updateSelection(options, v, helper.adapterPosition, 2)
        }
        tvNoItem.setOnClickListener { v ->
            if (selectMode != true) {
                return@setOnClickListener
            }
            checkItem.result = -1
            result.text = buildResultOptions(v.context)[-1]
            updateSelection(options, v, helper.adapterPosition, -1)
        }
    }

    /**
     * In " icon", indices 1 to 5 cover the four letters, which the image span draws as a 16dp icon
     * while the leading space keeps it apart from the name; the click span covers exactly the same
     * range.
     */
    private fun appendDetailLink(context: Context, view: TextView, info: CheckItemInfo) {
        val emptySpace = " icon"
        val drawable = context.resources.getDrawable(R.drawable.ic_check_item_more_detail)
        val size = DensityUtil.dp2px(context, 16F)
        drawable.setBounds(0, 0, size, size)
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
        val ssb = SpannableString(emptySpace)
        ssb.setSpan(imageSpan, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(DetailClickSpan(context, info), ssb.getSpanStart(imageSpan), ssb.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.append(ssb)
        // A ClickableSpan only receives taps when the TextView uses a link movement method.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Insertion order 1, 2, -1 sets the order of the dialog's items; 0 is left out, so it can
     * never be picked.
     */
    internal fun buildResultOptions(context: Context): Map<Int, String> {

        val keyValues = LinkedHashMap<Int, String>()
        keyValues[1] = context.resources
                .getString(R.string.collaboration_issue_check_item_result_pass)
        keyValues[2] = context.resources
                .getString(R.string.collaboration_issue_check_item_result_not_pass)
        keyValues[-1] = context.resources
                .getString(R.string.collaboration_issue_check_item_result_no_that_item)
        return keyValues
    }

    /**
     * Selection is matched by view id, so the three option views need distinct ids.
     */
    private fun updateSelection(options: List<View>, v: View, position: Int, result: Int) {
        for (view in options) {
            view.isSelected = view.id == v.id
            if (selectMode != true) {
                view.visibility = if (view.id == v.id) View.VISIBLE else View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        }
        resultListener?.let { listener ->
            listener.onResultSelected(position, result)
        }
    }

}
