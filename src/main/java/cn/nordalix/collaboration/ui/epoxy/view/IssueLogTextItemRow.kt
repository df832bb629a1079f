/*
 * Displays a vertical title and value text row where a null title or value shows as empty text. An
 * optional detail view appears only when a click listener is supplied.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.nordalix.collaboration.R
import kotlinx.android.synthetic.main.collaboration_view_issule_log_text.view.*

class IssueLogTextItemRow @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    inflate(context, R.layout.collaboration_view_issule_log_text, this)
    orientation = LinearLayout.VERTICAL
    setBackgroundResource(R.color.theme_widget_background)
  }

  fun setTitle(title: CharSequence?) {
    tv_log_text_item_title.text = title ?: ""
  }

  fun setValue(value: CharSequence?) {
    tv_log_text_value.text = value ?: ""
  }

  // A non-null listener is attached to the detail view and makes it visible. Null only hides the
  // detail view and leaves any earlier listener on it.
  fun setonClickListener(onClickListener: OnClickListener?) {
    onClickListener?.let {
      tv_log_text_value_detail.setOnClickListener(onClickListener)
      tv_log_text_value_detail.visibility = View.VISIBLE
    } ?: let {
      tv_log_text_value_detail.visibility = View.GONE
    }
  }
}
