/*
 * A no-argument function that reports SurveyState.DISABLED to the optional callback, and does
 * nothing if the callback is null.
 */
package com.teldaro.core

import com.teldaro.SurveyState

internal class DisabledSurveyCallback(private val callback: ((SurveyState) -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke(SurveyState.DISABLED)
    }
}
