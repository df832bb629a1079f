/*
 * Wraps one inflated CheckBox in a frame view and exposes its label, checked state, enabled state
 * and theme colour. The theme colour tints the box and, when the checkbox background is a
 * GradientDrawable, also its border.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.CheckBox
import com.teldaro.R
import com.teldaro.internal.network.Repository

internal class MultiSelectCheckbox(context: Context) : BaseFrameView(context) {
    override val rootLayoutToInflate: Int = R.layout.teldaro_multiselect_checkbox
    var text: String? = null
        set(value) {
            field = value
            val checkbox = findViewById<CheckBox>(R.id.teldaro_multiselect_checkbox)
            checkbox.text = value
            refresh()
        }

    /**
     * Read-only here: this class offers no setter, so the value reflects taps on the inner
     * CheckBox.
     */
    val isChecked: Boolean
        get() = findViewById<CheckBox>(R.id.teldaro_multiselect_checkbox).isChecked

    var checkboxEnabled: Boolean
        get() = findViewById<CheckBox>(R.id.teldaro_multiselect_checkbox).isEnabled
        set(value) {
            findViewById<CheckBox>(R.id.teldaro_multiselect_checkbox).isEnabled = value
        }

    var themeColor: String = defaultThemeColor()
        set(value) {
            field = value
            try {
                findViewById<CheckBox>(R.id.teldaro_multiselect_checkbox).buttonTintList = ColorStateList.valueOf(Color.parseColor(value))
                (findViewById<CheckBox>(R.id.teldaro_multiselect_checkbox)?.background as? GradientDrawable)?.setStroke(2, Color.parseColor(value))
            } catch (e: Exception) {
                Repository().logError(e)
            }
            refresh()
        }
}
