/*
 * One row of an issue form, made of a title, a result value or placeholder, an optional custom
 * icon, a dotted separator and an arrow shown when the row is tappable. Callers set the public
 * fields and then call updateResult, updateClickable and updateCustomIcon, and each of these reads
 * only its own fields, so a change is not shown until the matching update runs. clickable is read
 * in two places: it picks the placeholder in updateResult and gates the listener in
 * updateClickable.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.nordalix.publicui.R
import kotlinx.android.synthetic.main.view_basic_issue_item.view.*

class BasicIssueItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    var resultText: String? = null
    @JvmField
    var noResultHintText: String? = null
    @JvmField
    var resultTextColor: Int? = null
    @JvmField
    var listener: View.OnClickListener? = null

    // A drawable resource id for iv_custom; null hides the icon in updateCustomIcon.
    @JvmField
    var customImageId: Int? = null
    var customListener: View.OnClickListener? = null
    @JvmField
    var clickable: Boolean? = null
    // When true, updateResult hides the dotted line, so the last row of a group has no separator
    // below it.
    @JvmField
    var isLastItem: Boolean = false

    init {
        LinearLayout.inflate(context,R.layout.view_basic_issue_item,this)
        orientation = LinearLayout.VERTICAL

        setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
        // Because the default is true, a row with no result shows please_input even before a
        // listener is attached.
        clickable = true
    }

    fun setStarsVisible(visible: Boolean) {
        image_stars.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateResult() {
        if (!isLastItem) {
            iv_dotted_line.visibility = View.VISIBLE
        } else {
            iv_dotted_line.visibility = View.GONE
        }
        // resultTextColor, when set, is a color resource id that replaces the default done color.
        // Empty or null resultText shows placeholder text instead.
        if (!TextUtils.isEmpty(resultText)) {
            tv_result.text = resultText
            tv_result.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
            if (resultTextColor != null){
                tv_result.setTextColor(ContextCompat.getColor(context, resultTextColor!!))
            } else {
                tv_result.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_input_done))
            }
        } else {
            // Priority: noResultHintText, including an empty one, then please_input if required, else
            // no_select. The placeholder always uses the need-input color.
            if (noResultHintText != null) {
                tv_result.text = noResultHintText
            } else if (clickable == true) {
                tv_result.text = resources.getString(R.string.please_input)
            } else {
                tv_result.text = resources.getString(R.string.no_select)
            }
            tv_result.setTextColor(ContextCompat.getColor(context, R.color.issue_field_result_need_input))
        }
    }

    fun updateClickable() {
        // Both conditions are needed; otherwise the listener is removed and the arrow hidden, so
        // the arrow shows only when a tap does something.
        if (clickable == true && listener != null) {
            this.setOnClickListener(listener)
            iv_arrow.visibility = View.VISIBLE
        } else {
            this.setOnClickListener(null)
            iv_arrow.visibility = View.GONE
        }
    }

    fun setNameTitle(name: CharSequence?) {
        tv_name_title.text = name
    }

    fun updateCustomIcon() {
        if (customImageId != null){
            iv_custom.setImageResource(customImageId!!)
            iv_custom.visibility = View.VISIBLE
        } else {
            iv_custom.visibility = View.GONE
        }
        // This runs on every call, even with null, so a null customListener clears any earlier
        // icon handler while the icon stays visible.
        iv_custom.setOnClickListener(customListener)
    }
}
