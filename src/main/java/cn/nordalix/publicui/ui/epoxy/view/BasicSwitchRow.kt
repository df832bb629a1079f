/*
 * Settings-style row with a title, a required-field star, a switch and an optional dotted divider,
 * all inflated from view_basic_switch_row in init. Each setter looks up its child with
 * findViewById on every call. The reset methods call the setters with their defaults: the switch
 * enabled, the divider hidden and no checked listener, which returns a reused row to a known
 * state.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import cn.nordalix.publicui.R

class BasicSwitchRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_basic_switch_row, this)
        orientation = VERTICAL
        // Only the left padding is replaced; top, right and bottom keep their current values.
        setPadding(
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            paddingTop, paddingRight, paddingBottom
        )
        setBackgroundColor(resources.getColor(R.color.theme_widget_background))
    }

    fun setKeyRequired(isSelected: Boolean) {
        findViewById<ImageView>(R.id.image_stars).visibility =
            if (isSelected) View.VISIBLE else View.GONE
    }

    /**
     * The default true hides the line, which resetLastItem relies on.
     */
    fun setLastItem(isHidden: Boolean = true) {
        if (!isHidden) {
            findViewById<View>(R.id.iv_dotted_line).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.iv_dotted_line).visibility = View.GONE
        }
    }

    /**
     * The default null removes the listener. resetCheckedChangeListener uses this.
     */
    fun setCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener? = null) {
        findViewById<Switch>(R.id.switch_result).setOnCheckedChangeListener(listener)
    }

    fun setNameTitle(nameTitle: CharSequence?) {
        findViewById<TextView>(R.id.tv_name_title).text = nameTitle
    }

    fun setCheckable(enabled: Boolean = true) {
        findViewById<Switch>(R.id.switch_result).isEnabled = enabled
    }

    /**
     * If a listener is set, a state change made here also fires it, so clear the listener first
     * when only restoring state.
     */
    fun setChecked(check: Boolean) {
        findViewById<Switch>(R.id.switch_result).isChecked = check
    }

    fun resetCheckable() = setCheckable()

    fun resetLastItem() = setLastItem()

    fun resetCheckedChangeListener() = setCheckedChangeListener()
}
