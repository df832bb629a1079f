/*
 * Holds one survey history event for JSON; when timestamp is omitted, Clock.now() supplies it at
 * construction.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock

@JsonClass(generateAdapter = true)
data class SurveyHistory(
        val eid: String,
        val sid: Int,
        val qid: Int?,
        val vid: String,
        val isNew: Boolean,
        val action: HistoryActionType,
        val responseGroupUid: String,
        val timestamp: Long = Clock.now()
)
