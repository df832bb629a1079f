/*
 * One JSON-serializable survey history step, with an optional qid, a new flag, an action type and
 * a timestamp that defaults to Clock.now().
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock

@JsonClass(generateAdapter = true)
internal data class DelayedSurveyHistoryAction (
        val qid: Int?,
        val isNew: Boolean,
        val action: HistoryActionType,
        val timestamp: Long = Clock.now()
)
