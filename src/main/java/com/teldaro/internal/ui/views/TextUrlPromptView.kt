/*
 * Shows a question with body text and a button. Tapping the button disables it, opens the button
 * URL in a viewing activity when one is set, and reports an empty answer together with seenAt. The
 * details setter updates the button label, defaulting to "Go", and the body. The themeColor setter
 * tints the button.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.teldaro.R
import com.teldaro.internal.network.Repository
import com.teldaro.internal.network.responses.Details

internal class TextUrlPromptView @JvmOverloads constructor(context: Context): QuestionView(context) {

    override val rootLayoutToInflate
        get() = R.layout.teldaro_view_text_url_prompt

    override var questionDetails: Details? = null
        set(value) {
            field = value
            findViewById<MaterialButton>(R.id.teldaro_text_url_prompt_button).text = value?.properties?.buttonText ?: "Go"
            findViewById<TextView>(R.id.teldaro_text_url_prompt_text_view).text = value?.properties?.body
        }

    override var themeColor = defaultThemeColor()
        set(value) {
            field = value
            try {
                // Color.parseColor throws for unrecognized color strings, so the error is logged
                // and the button keeps its previous tint, while refresh still runs.
                findViewById<MaterialButton>(R.id.teldaro_text_url_prompt_button).backgroundTintList = ColorStateList.valueOf(Color.parseColor(value))
            } catch (ex: Exception) {
                Repository().logError(ex)
            }
            refresh()
        }

    override fun onInitialize(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        findViewById<TextView>(R.id.teldaro_text_url_prompt_text_view).text = questionDetails?.properties?.body

        findViewById<MaterialButton>(R.id.teldaro_text_url_prompt_button).setOnClickListener {
            // Disabling the button first means later taps do nothing, so only one answer is
            // reported.
            it.isEnabled = false
            openUrl()
        }
    }

    private fun openUrl() {
        // Without a buttonUrl no activity is started, but the answer is still reported.
        questionDetails?.properties?.buttonUrl?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(it)
            context.startActivity(intent)
        }

        // The answer is an empty string, because this prompt collects no input.
        questionCallback?.onAnswer("", seenAt)
    }

}
