/*
 * A vertical row that inflates a single button on the grey base background and forwards the
 * button's clicks to a replaceable listener; the setters change the button's title and text color.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import cn.nordalix.publicui.R
import kotlinx.android.synthetic.main.view_basic_button.view.*

class BasicButtonRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var listener: View.OnClickListener? = null

    init {
        inflate(context, R.layout.view_basic_button, this)
        orientation = VERTICAL
        setBackgroundColor(resources.getColor(R.color.base_bg_grey_1))
        // The listener is read at each click, so it can be assigned or swapped after construction;
        // while it is null a click does nothing.
        btn.setOnClickListener {
            listener?.onClick(it)
        }
    }

    fun setButtonTitle(title: CharSequence?) {
        btn.text = title
    }

    fun setButtonTextColor(@ColorInt color: Int?) {
        // A null color leaves the previous text color in place.
        color?.let{
            btn.setTextColor(color)
        }
    }
}
