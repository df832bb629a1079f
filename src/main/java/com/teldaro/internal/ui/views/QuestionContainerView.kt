/*
 * Shows one survey question. Assigning question fills the label and the optional caption, then
 * builds a type-specific child view, gives it the theme color, details, callback and current time,
 * and adds it to the content container. themeColor and questionCallback are read only at that
 * moment, so they must be set before question for the child view to receive them.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.teldaro.R
import com.teldaro.core.util.time.Clock
import com.teldaro.internal.network.responses.Question
import com.teldaro.internal.network.responses.QuestionType

internal class QuestionContainerView @JvmOverloads constructor(context: Context): BaseFrameView(context) {

    override val rootLayoutToInflate
        get() = R.layout.teldaro_view_question

    var question: Question? = null
        set(value) {
            field = value

            // With a null question or null props, the label text is cleared.
            findViewById<TextView>(R.id.teldaro_question_label).text = value?.props?.message

            val captionText = findViewById<TextView>(R.id.teldaro_question_caption_text)
            val caption = value?.props?.properties?.captionText
            // A present caption is shown. Otherwise its text is cleared and it is set to GONE so
            // it takes no layout space.
            if (caption != null) {
                captionText.text = caption
                captionText.visibility = View.VISIBLE
            } else {
                captionText.text = null
                captionText.visibility = View.GONE
            }

            // A null question or a null type falls back to other, which produces no child view.
            val questionType = value?.type ?: QuestionType.other
            val questionView = createQuestionView(questionType)
            questionView?.themeColor = themeColor
            questionView?.questionDetails = value?.props
            questionView?.questionCallback = questionCallback
            // seenAt records when the child view is built, which is later passed along with the
            // answer.
            questionView?.seenAt = Clock.now()
            // Unsupported question types have no view to show
            if (questionView != null) {
                findViewById<FrameLayout>(R.id.teldaro_question_content_container).addView(questionView)
            }

            refresh()
        }

    var themeColor = defaultThemeColor()

    var questionCallback: QuestionCallback? = null

    /**
     * Maps each question type to its view, and other to null.
     */
    private fun createQuestionView(type: QuestionType): QuestionView? {
        return when (type) {
            QuestionType.nps -> NpsQuestionView(context)
            QuestionType.open -> OpenQuestionView(context)
            QuestionType.likert -> LikertView(context)
            QuestionType.multipleselect -> MultiSelectQuestionView(context)
            QuestionType.multiplechoice -> MultipleChoiceView(context)
            QuestionType.texturlprompt -> TextUrlPromptView(context)
            QuestionType.other -> null
        }
    }

}
