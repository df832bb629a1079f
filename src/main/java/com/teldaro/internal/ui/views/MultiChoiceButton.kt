/*
 * Wraps one inflated MaterialButton in a frame view and forwards text, click listener, tag,
 * enabled state and theme colour to that inner button, so callers can configure the wrapper as if
 * it were the button.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import com.google.android.material.button.MaterialButton
import com.teldaro.R
import com.teldaro.internal.network.Repository

internal class MultiChoiceButton(context: Context) : BaseFrameView(context) {
    override val rootLayoutToInflate: Int = R.layout.teldaro_view_multichoice_button
    var text: String? = null
        set(value) {
            field = value
            val button = findViewById<MaterialButton>(R.id.teldaro_multichoice_button)
            button.text = value
            refresh()
        }

    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<MaterialButton>(R.id.teldaro_multichoice_button).setOnClickListener(l)
    }

    /**
     * The tag is stored on the inner button, not on this frame. A listener given to
     * setOnClickListener receives that button as its View, so it can read the tag from it.
     */
    override fun setTag(tag: Any?) {
        val button = findViewById<MaterialButton>(R.id.teldaro_multichoice_button)
        button.tag = tag
    }

    var buttonEnabled: Boolean
        get() = findViewById<MaterialButton>(R.id.teldaro_multichoice_button).isEnabled
        set(value) {
            findViewById<MaterialButton>(R.id.teldaro_multichoice_button).isEnabled = value
        }

    var themeColor: String = defaultThemeColor()
        set(value) {
            field = value
            // Color.parseColor throws on an unrecognised string. The error is logged and the
            // stroke is left unchanged, but the field still holds the new value.
            try {
                findViewById<MaterialButton>(R.id.teldaro_multichoice_button).strokeColor = ColorStateList.valueOf(Color.parseColor(value))
            } catch (e: Exception) {
                Repository().logError(e)
            }
            refresh()
        }
}
