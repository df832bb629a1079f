/*
 * Context stored with queued requests. The defaults copy the token, visitorId and environmentId
 * from Defaults at construction, using "" when any of them is null, and stamp createdAt with
 * Clock.now().
 */
package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock
import com.teldaro.internal.network.Defaults

@JsonClass(generateAdapter = true)
internal data class RequestMetadata(
        val survey: Int? = null,
        val authentication: String = Defaults.token ?: "",
        val visitor: String = Defaults.visitorId ?: "",
        val environment: String = Defaults.environmentId ?: "",
        val createdAt: Long = Clock.now()
)
