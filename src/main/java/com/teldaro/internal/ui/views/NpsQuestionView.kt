/*
 * Shows an NPS scale of eleven buttons, teldaro_nps_0 to teldaro_nps_10, with left and right end
 * labels, and reports the tapped score once. onInitialize attaches a listener to every button. The
 * listener disables all eleven buttons, then sends the tapped button's text, parsed as an Int,
 * with seenAt to questionCallback.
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

/**
 * View for NPS questions.
 */
internal class NpsQuestionView(context: Context) : QuestionView(context) {
    override val rootLayoutToInflate = R.layout.teldaro_view_nps

    override var themeColor: String = defaultThemeColor()
        set(value) {
            field = value
            try {
                // parseColor runs once per button. An invalid colour throws on the first button,
                // so no button is recoloured before the exception is logged.
                getNpsButtons().forEach { it.strokeColor = ColorStateList.valueOf(Color.parseColor(value)) }
            } catch (e: Exception) {
                Repository().logError(e)
            }
            refresh()
        }

    override var questionDetails: Details? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.teldaro_nps_start).text = value?.labels?.left
            findViewById<TextView>(R.id.teldaro_nps_end).text = value?.labels?.right
            refresh()
        }

    private fun disableAllButtons() {
        getNpsButtons().forEach { it.isEnabled = false }
    }

    /**
     * Looks up the buttons anew on each call and returns them in score order, 0 through 10.
     */
    private fun getNpsButtons() = listOf<MaterialButton>(
            findViewById(R.id.teldaro_nps_0),
            findViewById(R.id.teldaro_nps_1),
            findViewById(R.id.teldaro_nps_2),
            findViewById(R.id.teldaro_nps_3),
            findViewById(R.id.teldaro_nps_4),
            findViewById(R.id.teldaro_nps_5),
            findViewById(R.id.teldaro_nps_6),
            findViewById(R.id.teldaro_nps_7),
            findViewById(R.id.teldaro_nps_8),
            findViewById(R.id.teldaro_nps_9),
            findViewById(R.id.teldaro_nps_10)
    )

    override fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        getNpsButtons().forEach {
            it.setOnClickListener {
                disableAllButtons()
                if (it is MaterialButton) {
                    // The score comes from the button label, so tapping the button labelled 7
                    // sends 7. A non-numeric label would make toInt throw.
                    questionCallback?.onAnswer(it.text.toString().toInt(), seenAt)
                }
            }
        }
    }
}
