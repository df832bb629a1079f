package com.teldaro.internal.network.delayed

import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock
import com.teldaro.internal.network.LocaleSettings

/**
 * Defaults run on each construction, so createdAt takes Clock.now() then. Null defaults for
 * authentication and environment become "".
 */
@JsonClass(generateAdapter = true)
internal data class RequestMetadata(
        val survey: Int? = null,
        val authentication: String = LocaleSettings.Defaults.defaultAuthentication() ?: "",
        val visitor: String = LocaleSettings.Defaults.defaultVisitor(),
        val environment: String = LocaleSettings.Defaults.defaultEnvironment() ?: "",
        val createdAt: Long = Clock.now()
)
