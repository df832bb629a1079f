/*
 * A header row that shows the permission-config label with an up or down arrow and reports taps as
 * requests to flip the expanded state. The view never changes expanded itself. The owner sets
 * expanded and listener, then calls refreshExpandIcon, which redraws the arrow and installs the
 * click handler. Taps therefore do nothing until refreshExpandIcon has been called at least once.
 */
package cn.nordalix.collaboration.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.nordalix.collaboration.R
import cn.nordalix.util.common.DrawableTinter

class AddGroupPermissionSwitch : LinearLayout {

    @JvmField
    var listener: OnExpandChangeListener? = null

    @JvmField
    var expanded = false

    /**
     * Every constructor chains to the three-argument one, so the layout is inflated whichever
     * constructor is used.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.collaboration_view_add_group_permission_switch, this)
    }

    fun refreshExpandIcon() {
        val icon = if (expanded)
            DrawableTinter.tintDrawableByColorRes(context, R.drawable.ic_black_expand_up, R.color.collaboration_clickable_text_color)
        else
            DrawableTinter.tintDrawableByColorRes(context, R.drawable.ic_black_expand_down, R.color.collaboration_clickable_text_color)

        findViewById<TextView>(R.id.tv_permission_config).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        findViewById<TextView>(R.id.tv_permission_config).setOnClickListener{
            // Sends the opposite of expanded as it stands at tap time. The listener decides
            // whether to apply the change and refresh the view.
            listener?.onExpandChanged(!expanded) }
    }

    interface OnExpandChangeListener {
        fun onExpandChanged(expanded: Boolean)
    }


}
