package com.teldaro

/**
 * What a track or presentSurveyWithId call reports back: a survey is ready to present, there is
 * none for this event, or the SDK is disabled.
 */
enum class SurveyState {
    READY,
    NO_SURVEY,
    DISABLED
}
