/*
 * Pairs a SurveyHistory with its RequestMetadata; Moshi reads and writes it through
 * QueueableSurveyHistoryJsonAdapter.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass
import com.teldaro.internal.network.requests.SurveyHistory

@JsonClass(generateAdapter = true)
internal data class QueueableSurveyHistory(
        val surveyHistory: SurveyHistory,
        val requestMetadata: RequestMetadata
) : Queueable()
