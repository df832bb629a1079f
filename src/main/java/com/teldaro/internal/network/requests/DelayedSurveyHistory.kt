/*
 * A JSON-serializable batch of survey history actions filed under eid, sid and vid, stamped with
 * Clock.now() unless a timestamp is given.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock

@JsonClass(generateAdapter = true)
internal data class DelayedSurveyHistory (
        val eid: String,
        val sid: Int,
        val vid: String,
        val actions: List<DelayedSurveyHistoryAction>,
        val timestamp: Long = Clock.now()
)
