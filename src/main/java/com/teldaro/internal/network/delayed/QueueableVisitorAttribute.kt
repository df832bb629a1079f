/*
 * Queued visitor attribute: one key, a value of any JSON type, and its RequestMetadata.
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class QueueableVisitorAttribute(
        val key: String,
        val value: Any,
        val requestMetadata: RequestMetadata
) : Queueable()
