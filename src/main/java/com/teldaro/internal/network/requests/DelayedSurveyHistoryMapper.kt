package com.teldaro.internal.network.requests

/**
 * Wraps the single history entry as a one-element action list, with isNew sent as
 * shouldSendPartialResponse.
 */
internal fun SurveyHistory.toDelayedSurveyHistory(): DelayedSurveyHistory {
  return DelayedSurveyHistory(
    eventId = eventId,
    surveyId = surveyId,
    visitorId = visitorId,
    action = listOf(
      DelayedSurveyHistoryAction(
        questionId = questionId,
        shouldSendPartialResponse = isNew,
        action = action,
        time = timestamp
      )
    )
  )
}
