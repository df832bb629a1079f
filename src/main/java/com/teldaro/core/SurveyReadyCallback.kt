/*
 * Reports SurveyState.READY to the optional callback, then tracks the survey-ready analytics
 * event, even when the callback is null.
 */
package com.teldaro.core

import com.teldaro.SurveyState

internal class SurveyReadyCallback(private val callback: ((SurveyState) -> Unit)?) {
    suspend fun run() {
        callback?.invoke(SurveyState.READY)
        Events.EventDispatcher.EventTracker.track(Events.AnalyticsEvent.SEND_EVENT_TO_SURVEY_READY)
    }
}
