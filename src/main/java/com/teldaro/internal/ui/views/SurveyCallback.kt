package com.teldaro.internal.ui.views

/**
 * What SurveyView reports to its host while a survey is shown.
 */
internal interface SurveyCallback {

    /**
     * The survey was closed, on the given question, or after its end.
     */
    fun onSurveyClosed(questionName: Int?)

    fun onQuestionShown(questionName: Int)

    /**
     * Returns the index of the question to show next, or null when the survey ends.
     */
    fun onQuestionAnswered(index: Int, response: Any, seenAt: Long): Int?
}
