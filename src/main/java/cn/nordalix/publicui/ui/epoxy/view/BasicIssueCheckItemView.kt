/*
 * A vertical issue-field row that shows a name, optional stars, either a result or a placeholder
 * hint, a detail icon and an arrow. Callers assign the public fields and then call
 * updateResultView, updateDetailButton or updateArrowState. These fields are read only inside
 * those methods, so assigning them alone changes nothing on screen.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.nordalix.publicui.R
import kotlinx.android.synthetic.main.view_basic_issue_check_item.view.*

class BasicIssueCheckItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    var resultColor: Int? = null
    @JvmField
    var resultText: String? = null
    @JvmField
    var hintText: String? = null

    init {
        inflate(context, R.layout.view_basic_issue_check_item, this)
        orientation = VERTICAL
        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    fun setNameTitle(title: CharSequence?) {
        tv_name_title.text = title
    }

    fun setStarsVisible(visible: Boolean) {
        image_stars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmField
    var dottedLineHidden = false
    fun updateResultView() {
        if (dottedLineHidden) {
            iv_dotted_line.visibility = View.GONE
        } else {
            iv_dotted_line.visibility = View.VISIBLE
        }

        // TextUtils.isEmpty treats null and "" alike, so either one shows the hint instead of the
        // result; for example, resultText = "" with hintText = null shows the no_select string in
        // the need-input color.
        if (!TextUtils.isEmpty(resultText)) {
            ll_result.visibility = View.VISIBLE
            tv_hint.visibility = View.GONE
            tv_result.text = resultText
            // resultColor is passed to ContextCompat.getColor, so it holds a color resource id
            // rather than a color value; when it is null, the input-done color is used.
            resultColor?.let {
                tv_result.setTextColor(ContextCompat.getColor(context, it))
            } ?: tv_result.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
        } else {
            ll_result.visibility = View.GONE
            tv_hint.visibility = View.VISIBLE
            hintText?.let {
                tv_hint.text = it
            } ?: tv_hint.setText(resources.getString(R.string.no_select))
            tv_hint.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_need_input))
        }
    }

    var customListener: View.OnClickListener? = null

    fun updateDetailButton() {
        // When the listener is null, the icon is hidden and no listener is assigned to it.
        if (customListener != null) {
            iv_detail.setOnClickListener(customListener)
            iv_detail.visibility = View.VISIBLE
        } else {
            iv_detail.visibility = View.GONE
        }
    }

    @JvmField
    var clickListener: View.OnClickListener? = null

    @JvmField
    var clickable: Boolean? = true

    fun updateArrowState() {
        // A null clickable counts as false. The whole row takes clicks and shows the arrow only
        // when clickable is true and a listener exists; otherwise the row's click listener is
        // removed and the arrow is hidden.
        if (clickable == true && clickListener != null) {
            setOnClickListener(clickListener)
            iv_arrow.visibility = View.VISIBLE
        } else {
            setOnClickListener(null)
            iv_arrow.visibility = View.GONE
        }
    }
}
