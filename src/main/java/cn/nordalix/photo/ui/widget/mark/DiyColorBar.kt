/*
 * Shows a radio group of six fixed colours and converts between the checked button and a resolved
 * colour int in both directions. The initial choice can come from an XML attribute. After that,
 * selection changes are reported through OnColorCheckedListener, whose callback receives the
 * resolved colour rather than the button id.
 */
package cn.nordalix.photo.ui.widget.mark

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import cn.nordalix.photo.R

class DiyColorBar(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val radioGroup: RadioGroup
    private var onColorCheckedListener: OnColorCheckedListener? = null

    fun setOnColorCheckedListener(listener: OnColorCheckedListener?) {
        onColorCheckedListener = listener
    }

    /**
     * Maps the checked button id to its colour resource. Any other id falls back to black,
     * including -1 when nothing is checked.
     */
    val checkedColor: Int
        get() {
            val checkedId = radioGroup.checkedRadioButtonId
            return context.resources.getColor(when (checkedId) {
                R.id.rb_black -> R.color.photo_diy_color_black
                R.id.rb_white -> R.color.photo_diy_color_white
                R.id.rb_red -> R.color.photo_diy_color_red
                R.id.rb_yellow -> R.color.photo_diy_color_yellow
                R.id.rb_blue -> R.color.photo_diy_color_blue
                R.id.rb_green -> R.color.photo_diy_color_green
                else -> R.color.photo_diy_color_black
            })
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.photo_view_diy_color_bar, this)
        radioGroup = findViewById(R.id.rg_diy_color)

        // The attribute is read only when the view is built with attrs; if the attribute is
        // absent, black is checked.
        if (null != attrs) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.photo_diy_color_bar)
            val color = ta.getColor(R.styleable.photo_diy_color_bar_photo_diy_checked_color,
                    context.resources.getColor(R.color.photo_diy_color_black))
            checkColor(color)
            ta.recycle()
        }

        // Attached after checkColor, so the selection made from the XML attribute does not produce
        // a callback. Later checks from user taps or from checkColor do.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->  onColorCheckedListener?.onColorChecked(checkedColor) }
    }

    /**
     * Reverse of checkedColor: compares the resolved ARGB value against each resource in order. A
     * colour matching none of the six leaves the current selection as it is, and if two resources
     * resolve to the same value, the earlier branch wins.
     */
    fun checkColor(color: Int) {
        when (color) {
            context.resources.getColor(R.color.photo_diy_color_black) -> {
                radioGroup.check(R.id.rb_black)
            }
            context.resources.getColor(R.color.photo_diy_color_white) -> {
                radioGroup.check(R.id.rb_white)
            }
            context.resources.getColor(R.color.photo_diy_color_red) -> {
                radioGroup.check(R.id.rb_red)
            }
            context.resources.getColor(R.color.photo_diy_color_yellow) -> {
                radioGroup.check(R.id.rb_yellow)
            }
            context.resources.getColor(R.color.photo_diy_color_blue) -> {
                radioGroup.check(R.id.rb_blue)
            }
            context.resources.getColor(R.color.photo_diy_color_green) -> {
                radioGroup.check(R.id.rb_green)
            }
        }
    }

    interface OnColorCheckedListener {
        fun onColorChecked(color: Int)
    }
}
