/*
 * Pairs a survey answer with its request metadata as a Queueable that Moshi can serialize to JSON.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass
import com.teldaro.internal.network.requests.SurveyAnswer

@JsonClass(generateAdapter = true)
internal data class QueueableSurveyAnswer(
    val surveyAnswer: SurveyAnswer,
    val requestMetadata: RequestMetadata
) : Queueable()
