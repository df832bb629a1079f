/*
 * Base for question views: it holds the theme colour, question details and answer callback, plus
 * the seenAt value that each subclass passes along with its answer.
 */
package com.teldaro.internal.ui.views

import android.content.Context
import com.teldaro.internal.network.responses.Details

/**
 * Custom view for a question.
 */
internal abstract class QuestionView(context: Context) : BaseFrameView(context) {
    open var themeColor: String = defaultThemeColor()
    abstract var questionDetails: Details?
    var questionCallback: QuestionCallback? = null
    var seenAt: Long = 0L
}
