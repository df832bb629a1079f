/*
 * Binds each CheckItemInfo to a check-item row: the name with a tappable detail icon, the standard
 * text, a remark box, a result label that opens a choice dialog, and pass, not-pass and
 * no-such-item buttons. Results and remark edits are not stored by the adapter. They are reported
 * through ResultListener with the row's adapter position, and binding itself reports the row's
 * current result. The editable flag gates the remark box and the three buttons, and in read-only
 * mode every button except the selected one is hidden.
 */
package cn.nordalix.collaboration.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.helper.DescPhotoHelper
import cn.nordalix.collaboration.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.base.util.display.DensityUtil

/**
 *
 * 检查项适配器
 *
 */
class CheckItemAdapter(data: MutableList<CheckItemInfo>, val listener: ResultListener?) :
    BaseQuickAdapter<CheckItemInfo, BaseViewHolder>(
        R.layout.collaboration_item_check_item_select_from_pile_column,
        data
    ) {
    /**
     * Null counts as read-only, the same as false. The remark box and its hint read this at bind
     * time, but the button handlers read it when tapped, so a change reaches the remark box only
     * after the rows are rebound.
     */
    var editable: Boolean? = true

    override fun convert(holder: BaseViewHolder, item: CheckItemInfo) {
        holder.getView<TextView>(R.id.tv_name)?.apply {
            text = item.name
            val context = holder.itemView.context
            val drawable = context.resources.getDrawable(R.drawable.ic_check_item_more_detail).apply {
                bounds = Rect(
                    0,
                    0,
                    DensityUtil.dp2px(context, 16f),
                    DensityUtil.dp2px(context, 16f)
                )
            }
            val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            val spannableString = SpannableString(" icon")
            // Indices 1 to 5 cover the four letters after the leading space, so the icon replaces
            // them and the space leaves a gap after the name.
            spannableString.setSpan(span, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The clickable span reuses the image span's range, so tapping the icon opens the
            // item's description.
            spannableString.setSpan(
                DetailLinkSpan(context, item),
                spannableString.getSpanStart(span),
                spannableString.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(spannableString)
            // Without a link movement method the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        holder.getView<TextView>(R.id.tv_standard)?.apply {
            text = item.desc
        }
        holder.getView<EditText>(R.id.et_desc)?.apply {
            setText(item.remark)
            isEnabled = editable == true
            hint = if (editable == true) {
                resources.getString(R.string.please_input)
            } else {
                resources.getString(R.string.not_edit_input)
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(p0: Editable?) {
                    // The position is read when the text changes, not when the row was bound.
                    listener?.onDescChanged(holder.adapterPosition, p0.toString())
                }
            })
        }
        holder.getView<TextView>(R.id.tv_result)?.apply {
            val context = holder.itemView.context
            this.setTextColor(context.resources.getColor(R.color.issue_field_result_input_done))
            // 结果：-1 无此项，0 未选择，1 通过，2 不通过
            when (item.result) {
                0 -> {
                    this.text = context.resources.getString(R.string.collaboration_issue_check_item_result_not_choice)
                }
                1 -> {
                    this.text = context.resources.getString(R.string.collaboration_issue_check_item_result_pass)
                    this.setTextColor(context.resources.getColor(R.color.issue_field_result_pass))
                }
                2 -> {
                    this.text = context.resources.getString(R.string.collaboration_issue_check_item_result_not_pass)
                    this.setTextColor(context.resources.getColor(R.color.issue_field_result_no_pass))
                }
                -1 -> {
                    this.text = context.resources.getString(R.string.collaboration_issue_check_item_result_no_that_item)
                }
                else -> {
                    this.text = context.resources.getString(cn.nordalix.publicui.R.string.no_select)
                }
            }
            // With no listener the label is display-only, since a dialog choice would have nowhere
            // to go.
            if (listener != null) {
                this.setOnClickListener(ResultDialogListener(this, this@CheckItemAdapter, holder, item))
            }
        }
        val tvPass = holder.getView<TextView>(R.id.tv_pass)
        val tvNoPass = holder.getView<TextView>(R.id.tv_no_pass)
        val tvNoItem = holder.getView<TextView>(R.id.tv_no_item)
        val tvList = arrayListOf(tvPass, tvNoPass, tvNoItem)
        // An unchosen item is rewritten to pass on the data object itself, so it shows as pass and
        // the call below reports 1 for it.
        if (item.result == 0) {
            item.result = 1
        }
        // A result other than 1, 2 or -1 leaves all three buttons unselected and reports nothing.
        when (item.result) {
            1, 0 -> {
                updateResultSelection(tvList, tvPass, holder.adapterPosition, item.result)
            }
            2 -> {
                updateResultSelection(tvList, tvNoPass, holder.adapterPosition, item.result)
            }
            -1 -> {
                updateResultSelection(tvList, tvNoItem, holder.adapterPosition, item.result)
            }
        }
        // A tap only reports the new code to the listener; item.result is not changed here, so a
        // rebind selects from the stored value.
        tvPass.setOnClickListener { v ->
            if (editable != true) {
                return@setOnClickListener
            }
            updateResultSelection(tvList, v, holder.adapterPosition, 1)
        }
        tvNoPass.setOnClickListener { v ->
            if (editable != true) {
                return@setOnClickListener
            }
            updateResultSelection(tvList, v, holder.adapterPosition, 2)
        }
        tvNoItem.setOnClickListener { v ->
            if (editable != true) {
                return@setOnClickListener
            }
            updateResultSelection(tvList, v, holder.adapterPosition, -1)
        }
    }

    /**
     * Shows a list dialog of the three result labels for the row's result text view, recolours
     * that view by the choice and reports the chosen code.
     */
    private class ResultDialogListener(
        private val view: TextView,
        private val adapter: CheckItemAdapter,
        private val holder: BaseViewHolder,
        private val info: CheckItemInfo
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val keys = arrayListOf<Int>()
            val values = arrayListOf<String>()

            // 选项 key-value，保证有序
            val labels = adapter.buildResultLabels(holder.itemView.context)
            // Keys and values go into two lists in the map's order, so the dialog index maps back
            // to a code; for example, picking index 1 shows the not-pass label and reports 2.
            labels.forEach {
                keys.add(it.key)
                values.add(it.value)
            }
            AlertDialog.Builder(holder.itemView.context)
                .setTitle("")
                .setItems(values.toTypedArray()) { _, which ->
                    view.text = values[which]
                    // labels[1] looks up key 1, the pass label, not the second entry; labels[2]
                    // below is likewise the not-pass label.
                    val successText = labels[1]
                    when {
                        successText.equals(view.text as String) -> {
                            view.setTextColor(holder.itemView.context.resources.getColor(R.color.issue_field_result_pass))
                        }
                        labels[2].equals(view.text as String) -> {
                            view.setTextColor(holder.itemView.context.resources.getColor(R.color.issue_field_result_no_pass))
                        }
                        else -> {
                            view.setTextColor(holder.itemView.context.resources.getColor(R.color.issue_field_result_input_done))
                        }
                    }
                    adapter.listener?.onResultSelected(holder.adapterPosition, keys[which])
                }
                .create()
                .show()
        }
    }

    /**
     * LinkedHashMap keeps insertion order, which fixes the dialog order as pass, not pass, then no
     * such item.
     */
    private fun buildResultLabels(context: Context): Map<Int, String> {
        return LinkedHashMap<Int, String>().apply {
            put(
                1,
                context.resources.getString(R.string.collaboration_issue_check_item_result_pass)
            )
            put(
                2,
                context.resources.getString(R.string.collaboration_issue_check_item_result_not_pass)
            )
            put(
                -1,
                context.resources.getString(R.string.collaboration_issue_check_item_result_no_that_item)
            )
        }
    }

    /**
     * Marks the view whose id matches as selected and clears the others, and in read-only mode
     * hides the unselected ones. It always notifies the listener, including during binding.
     */
    private fun updateResultSelection(list: List<TextView>, view: View, position: Int, result: Int) {
        list.forEach {
            it.isSelected = it.id == view.id
            if (editable != true) {
                it.visibility = if (it.id == view.id) View.VISIBLE else View.GONE
            }
        }
        listener?.onResultSelected(position, result)
    }

    private class DetailLinkSpan(private val context: Context, private val info: CheckItemInfo) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            // Passes the item's description and key to DescPhotoHelper for display.
            DescPhotoHelper.showDescWithKey(context, info.desc, info.key)
        }
    }

    /**
     * onResultSelected gets 1, 2 or -1 from binding, the buttons and the dialog; onDescChanged
     * fires after every edit of the remark box.
     */
    interface ResultListener {
        fun onResultSelected(adapterPosition: Int, result: Int)

        fun onDescChanged(adapterPosition: Int, desc: String)
    }
}
