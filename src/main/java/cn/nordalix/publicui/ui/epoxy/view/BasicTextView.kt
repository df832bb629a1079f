/*
 * TextView used as a section heading, with horizontal margin padding on the sides and gap padding
 * of 20 above and 10 below, set in init. Each setter has a default value, and the clear and reset
 * methods reapply those defaults: a transparent background, the base_text_black_3 color and 14 sp
 * text.
 */
package cn.nordalix.publicui.ui.epoxy.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import cn.nordalix.widget.R

class BasicTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        setPadding(
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            resources.getDimensionPixelSize(R.dimen.base_common_gap_20),
            resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            resources.getDimensionPixelSize(R.dimen.base_common_gap_10)
        )
    }

    fun setBackgroundColorInt(color: Int = resources.getColor(R.color.transparent)) {
        setBackgroundColor(color)
    }

    fun setTextColorInt(color: Int = resources.getColor(R.color.base_text_black_3)) {
        setTextColor(color)
    }

    /**
     * Uses sp units, so the size follows the user's font scale setting.
     */
    fun setTextSizeInSp(size: Float = 14F) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTitle(title: CharSequence?) {
        text = title
    }

    fun clearBackground() = setBackgroundColorInt()

    fun resetTextColor() = setTextColorInt()

    fun resetTextSize() = setTextSizeInSp()
}
