package com.teldaro.internal.network

import com.teldaro.internal.network.requests.SurveyAnswer
import com.teldaro.internal.network.requests.SurveyHistory

/**
 * Where a SurveySession sends what the visitor did.
 */
internal interface SessionCallback {

    fun sendSurveyAnswer(index: Int, surveyAnswer: SurveyAnswer)

    fun sendSurveyHistory(history: SurveyHistory)
}
