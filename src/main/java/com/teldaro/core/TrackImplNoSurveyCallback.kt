/*
 * Reports SurveyState.NO_SURVEY to the optional callback; a null callback does nothing.
 */
package com.teldaro.core

import com.teldaro.SurveyState

internal class TrackImplNoSurveyCallback(private val callback: ((SurveyState) -> Unit)?) {
    suspend fun run() {
        callback?.invoke(SurveyState.NO_SURVEY)
    }
}
