/*
 * Shows a multiple choice question by adding one button per option to a container. The first tap
 * disables every option button and reports that option as the answer.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.widget.LinearLayout
import androidx.core.view.children
import com.teldaro.R
import com.teldaro.internal.network.responses.Details

internal class MultipleChoiceView(context: Context) : QuestionView(context) {

    override val rootLayoutToInflate: Int
        get() = R.layout.teldaro_view_multichoice

    private var details: Details? = null

    override var questionDetails: Details?
        get() = details
        set(value) {
            details = value

            value?.options?.forEach { option ->
                val multiChoiceButton = MultiChoiceButton(context).apply {
                    themeColor = this@MultipleChoiceView.themeColor
                    text = option.label
                    // The tag is a one-entry map from option id to option value, and this map is
                    // the response passed to onAnswer.
                    tag = mapOf(
                        option.id to option.value
                    )
                    setOnClickListener {
                        // Disables every MultiChoiceButton in the container, not just the tapped
                        // one, so a second answer cannot be sent.
                        this@MultipleChoiceView.findViewById<LinearLayout>(R.id.teldaro_multichoice_buttons_container).children.forEach {
                            if (it is MultiChoiceButton) {
                                it.buttonEnabled = false
                            }
                        }
                        questionCallback?.onAnswer(it.tag, seenAt)
                    }
                }
                findViewById<LinearLayout>(R.id.teldaro_multichoice_buttons_container).addView(multiChoiceButton)
            }

            refresh()
        }
}
