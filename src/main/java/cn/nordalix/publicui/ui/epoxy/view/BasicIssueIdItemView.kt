/*
 * A padded vertical row that shows an issue id and copies it to the clipboard when the copy label
 * is tapped. setName fills the text, and the copy handler reads it at tap time, so it always
 * copies what is currently shown.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import cn.nordalix.bizbase.util.ClipboardHelper
import cn.nordalix.publicui.R
import cn.nordalix.util.common.ToastUtil
import kotlinx.android.synthetic.main.view_basic_issue_id_item.view.*

/**
 * 问题ID展示，支持复制
 */
class BasicIssueIdItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LinearLayout.inflate(context, R.layout.view_basic_issue_id_item, this)
        orientation = LinearLayout.VERTICAL

        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, paddingRight, paddingBottom)

        tv_copy.setOnClickListener {
            // Null text becomes an empty string, so an unset name is still copied and still shows
            // the success toast.
            val str = tv_name.text?.toString() ?: ""
            ClipboardHelper.copyToClipboard(context, str)
            ToastUtil.showFormattedToast(context, resources.getString(R.string.copy_succeed))
        }
    }

    fun setName(name: CharSequence?) {
        tv_name.text = name
    }
}
