/*
 * Shows an open-text question with an input field and a submit button, and sends the typed text
 * once. questionDetails supplies the button text, defaulting to Next, and the field's hint.
 * themeColor colours the input box outline and the button. onInitialize wires the button so that
 * it disables itself, issues a Done editor action on the field, then passes the field's text and
 * seenAt to questionCallback.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.teldaro.R
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.responses.Details

internal class OpenQuestionView(context: Context) : QuestionView(context) {
    override val rootLayoutToInflate: Int = R.layout.teldaro_view_open_question

    override var themeColor: String = defaultThemeColor()
        set(value) {
            field = value
            // The enabled, hovered and focused states all map to the same theme colour, so the
            // outline keeps one colour across them.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_hovered),
                intArrayOf(android.R.attr.state_focused)
            )
            try {
                val colour = Color.parseColor(themeColor)
                val colorStateList = ColorStateList(states, intArrayOf(colour, colour, colour))
                findViewById<TextInputLayout>(R.id.teldaro_open_question_input_layout).setBoxStrokeColorStateList(colorStateList)
                findViewById<MaterialButton>(R.id.teldaro_open_question_button).backgroundTintList = ColorStateList.valueOf(Color.parseColor(value))
            } catch (e: Exception) {
                Repository().logError(e)
            }
            refresh()
        }

    override var questionDetails: Details? = null
        set(value) {
            field = value
            findViewById<MaterialButton>(R.id.teldaro_open_question_button).apply {
                text = value?.properties?.buttonText ?: "Next"
            }
            findViewById<TextInputEditText>(R.id.teldaro_open_question_edit_text).apply {
                hint = value?.properties?.openTextPlaceholder
            }
        }

    override fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Takes the hint from whatever questionDetails holds at this point, which is null if it is
        // unset. Assigning questionDetails sets the hint again.
        findViewById<TextInputEditText>(R.id.teldaro_open_question_edit_text).hint = questionDetails?.properties?.openTextPlaceholder
        findViewById<MaterialButton>(R.id.teldaro_open_question_button).setOnClickListener {
            it.isEnabled = false
            // Simulates pressing Done on the keyboard for the field before the answer is sent.
            findViewById<TextInputEditText>(R.id.teldaro_open_question_edit_text).onEditorAction(EditorInfo.IME_ACTION_DONE)
            sendTextAnswer()
        }
    }

    private fun sendTextAnswer() {
        // Sends the field's current text as a String, so an empty field sends an empty string.
        questionCallback?.onAnswer(findViewById<TextInputLayout>(R.id.teldaro_open_question_input_layout).editText?.text.toString(), seenAt)
    }
}
