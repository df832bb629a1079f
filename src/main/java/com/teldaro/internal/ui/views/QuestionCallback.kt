package com.teldaro.internal.ui.views

/**
 * Receives a question view's answer and when the question was shown.
 */
internal interface QuestionCallback {

    fun onAnswer(response: Any, seenAt: Long)
}
