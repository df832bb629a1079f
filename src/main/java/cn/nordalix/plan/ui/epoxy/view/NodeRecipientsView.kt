/*
 * Shows a single recipients name in a horizontal row, styled with the shared left margin and
 * widget background. setRecipientsName writes straight to its text view.
 */
package cn.nordalix.plan.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import cn.nordalix.plan.R

import kotlinx.android.synthetic.main.plan_view_node_recipients.view.*

class NodeRecipientsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.plan_view_node_recipients, this)

        orientation = LinearLayout.HORIZONTAL
        // Replaces only the left padding, so the top, right and bottom keep their current values.
        setPadding(resources.getDimensionPixelSize(cn.nordalix.publicui.R.dimen.activity_horizontal_margin),
                paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(cn.nordalix.publicui.R.color.theme_widget_background))
    }

    fun setRecipientsName(personName: CharSequence) {
        tv_recipients_name.text = personName
    }
}
