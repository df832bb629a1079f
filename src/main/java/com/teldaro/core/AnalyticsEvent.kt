package com.teldaro.core

/**
 * The SDK's own analytics points, recorded through EventTracker.
 */
internal enum class AnalyticsEvent {
    SEND_EVENT_TO_SURVEY_READY,
    FINISH_SURVEY_TO_SURVEY_CLOSED
}
