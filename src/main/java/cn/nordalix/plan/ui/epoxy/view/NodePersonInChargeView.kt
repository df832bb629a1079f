/*
 * Shows a node's person in charge and that person's submission state in a vertical LinearLayout
 * inflated from its own layout. It uses the same left margin and background as the other node
 * rows, and each setter writes straight to one text view.
 */
package cn.nordalix.plan.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import cn.nordalix.plan.R

import kotlinx.android.synthetic.main.plan_view_node_person_in_charge.view.*

class NodePersonInChargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.plan_view_node_person_in_charge, this)

        orientation = LinearLayout.VERTICAL
        setPadding(resources.getDimensionPixelSize(cn.nordalix.publicui.R.dimen.activity_horizontal_margin),
                paddingTop, paddingRight, paddingBottom)
        setBackgroundColor(resources.getColor(cn.nordalix.publicui.R.color.theme_widget_background))
    }

    // Maps 0, 1 and 2 to not submitted, submitted, and submitted but not passed. Any other value
    // leaves the text as it was, and the colour is never changed.
    fun setInChargeStatus(status: Int) {
        when (status) {
            0 -> {
                tv_in_charge_status.text = context.getString(R.string.plan_in_charge_state_not_submit)
            }

            1 -> {
                tv_in_charge_status.text = context.getString(R.string.plan_in_charge_state_already_submit)
            }

            2 -> {
                tv_in_charge_status.text = context.getString(R.string.plan_in_charge_state_submit_but_not_pass)
            }
        }
    }

    fun setPersonInCharge(personName: CharSequence) {
        tv_person_in_charge.text = personName
    }
}
