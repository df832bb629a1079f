/*
 * Shows a five-point scale question. The two end labels come from the question details, the five
 * buttons are outlined in the theme color, and tapping a button reports its number as the answer.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.teldaro.R
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.responses.Details

internal class LikertView(context: Context) : QuestionView(context) {

    override val rootLayoutToInflate: Int
        get() = R.layout.teldaro_view_likert

    private var themeColor2: String = defaultThemeColor()

    /**
     * Stored in themeColor2. If the string fails to parse, the first button throws and the error
     * is logged, so none of the five outlines is recolored.
     */
    override var themeColor: String
        get() = themeColor2
        set(value) {
            themeColor2 = value

            try {
                likertButtons().forEach { likertButton ->
                    likertButton.strokeColor = ColorStateList.valueOf(Color.parseColor(value))
                }
            } catch (e: Exception) {
                Repository().logError(e)
            }

            refresh()
        }

    private var details: Details? = null

    /**
     * Only the left and right labels are read; null details or missing labels clear both texts.
     */
    override var questionDetails: Details?
        get() = details
        set(value) {
            details = value
            findViewById<TextView>(R.id.teldaro_likert_start).text = value?.labels?.left
            findViewById<TextView>(R.id.teldaro_likert_end).text = value?.labels?.right
            refresh()
        }

    private fun likertButtons(): List<MaterialButton> {
        return listOf(
            findViewById(R.id.teldaro_likert_1),
            findViewById(R.id.teldaro_likert_2),
            findViewById(R.id.teldaro_likert_3),
            findViewById(R.id.teldaro_likert_4),
            findViewById(R.id.teldaro_likert_5)
        )
    }

    fun disableButtons() {
        likertButtons().forEach { button ->
            button.isEnabled = false
        }
    }

    override fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        likertButtons().forEach {
            // All buttons are disabled before reporting, so only one answer goes out. The answer
            // is the tapped button's text parsed as an integer: a button labeled 4 answers 4.
            it.setOnClickListener {
                disableButtons()
                (it as? MaterialButton)?.let { button ->
                    questionCallback?.onAnswer(Integer.parseInt(button.text.toString()), seenAt)
                }
            }
        }
    }
}
