/*
 * Builds a placeholder view for empty content. createView inflates one layout and then sets
 * optional text, a right-hand drawable and a click action on a single TextView inside it. The
 * createViewWith helpers only forward to createView with fewer arguments.
 */
package cn.nordalix.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

object EmptyView {

    private fun inflateEmptyView(layoutInflater: LayoutInflater): View {
        return layoutInflater.inflate(R.layout.base_layout_empty_view_sync_task, null, false)
    }

    /**
     * Each optional argument left null leaves that part of the hint untouched. A null context with
     * textRes set gives empty text. A null context with iconRes set makes the icon lookup yield
     * null, which clears any right drawable.
     */
    fun createView(layoutInflater: LayoutInflater, context: Context?, textRes: Int? = null, iconRes: Int? = null, onClickAction: (() -> Unit)? = null): View {
        val emptyView = inflateEmptyView(layoutInflater)
        val emptyIcon = emptyView.findViewById<TextView>(R.id.tv_sync_base_hint)
        if (textRes != null) {
            val text: String? = context?.resources?.getString(textRes)
            emptyIcon.text = text ?: ""
        }
        if (iconRes != null) {
            val icon = context?.resources?.getDrawable(iconRes)
            emptyIcon.setCompoundDrawables(null, null, icon, null)
            // Intrinsic bounds give the drawable its own width and height, so it draws at its
            // natural size.
            emptyIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }
        if (onClickAction != null) {
            emptyIcon.setOnClickListener(EmptyViewClickListener(textRes, context, iconRes, onClickAction))
        }
        return emptyView
    }

    fun createViewWithText(layoutInflater: LayoutInflater, context: Context?, textRes: Int?): View {
        return createView(layoutInflater, context, textRes = textRes)
    }

    fun createViewWithIcon(layoutInflater: LayoutInflater, context: Context?, textRes: Int?, iconRes: Int?): View {
        return createView(layoutInflater, context, textRes, iconRes)
    }

    /**
     * Only the action is used when clicked; the clicked view argument is ignored.
     */
    private class EmptyViewClickListener(private val textRes: Int?, context: Context?, private val iconRes: Int?, private val onClickAction: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            onClickAction.invoke()
        }

    }
}
