/*
 * Pairs an error record with its request metadata as a Queueable that Moshi can serialize to JSON.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass
import com.teldaro.internal.network.requests.RecordError

@JsonClass(generateAdapter = true)
internal data class QueueableError(
    val recordError: RecordError,
    val requestMetadata: RequestMetadata
) : Queueable()
