/*
 * Shows one audit row: a person's name, an optional name hint, a connecting line and an audit
 * status label, inflated into this vertical LinearLayout. Callers set the two flags and then call
 * refreshVisibility, because assigning a flag changes no view by itself. The name and status
 * setters write straight to their text views.
 */
package cn.nordalix.plan.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.nordalix.plan.R

import kotlinx.android.synthetic.main.plan_view_node_audit_person.view.*

class NodeAuditPersonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    // These are plain fields with no setter logic, so a new value only reaches the views on the
    // next refreshVisibility call.
    @JvmField var showNameHint: Boolean = false
    @JvmField var showDottedLine: Boolean = false

    init {
        inflate(context, R.layout.plan_view_node_audit_person, this)

        orientation = LinearLayout.VERTICAL
        // Only the left padding is replaced with the shared horizontal margin; the other three
        // sides keep the padding the view already had.
        setPadding(resources.getDimensionPixelSize(cn.nordalix.publicui.R.dimen.activity_horizontal_margin),
                paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(cn.nordalix.publicui.R.color.theme_widget_background))
    }

    fun refreshVisibility() {
        if (showNameHint) {
            tv_audit_person_name_hint.visibility = View.VISIBLE
        } else {
            tv_audit_person_name_hint.visibility = View.GONE
        }

        // Exactly one of the two line images is visible at a time: true shows the dotted one and
        // false shows the dashed one.
        if (showDottedLine) {
            iv_dotted_line.visibility = View.VISIBLE
            iv_dashed_line.visibility = View.GONE
        } else {
            iv_dotted_line.visibility = View.GONE
            iv_dashed_line.visibility = View.VISIBLE
        }
    }

    fun setAuditPersonName(personName: CharSequence) {
        tv_audit_person_name.text = personName
    }

    // Maps 0, 1 and 2 to not audited, passed and not passed, where 1 and 2 share the primary
    // colour. Any other value leaves the previous text and colour in place.
    fun setAuditStatus(status: Int) {
        when (status) {
            0 -> {
                tv_audit_status.text = context.getString(R.string.plan_no_audit)
                tv_audit_status.setTextColor(resources.getColor(R.color.second_text_color))
            }

            1 -> {
                tv_audit_status.text = context.getString(R.string.plan_audit_pass)
                tv_audit_status.setTextColor(resources.getColor(R.color.theme_primary))
            }

            2 -> {
                tv_audit_status.text = context.getString(R.string.plan_audit_not_pass)
                tv_audit_status.setTextColor(resources.getColor(R.color.theme_primary))
            }
        }
    }
}
