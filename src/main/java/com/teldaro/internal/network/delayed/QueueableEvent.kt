/*
 * Pairs one event with its request metadata as a Queueable that Moshi can serialize to JSON.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass
import com.teldaro.internal.network.requests.Event

@JsonClass(generateAdapter = true)
internal data class QueueableEvent(
    val event: Event,
    val requestMetadata: RequestMetadata
) : Queueable()
