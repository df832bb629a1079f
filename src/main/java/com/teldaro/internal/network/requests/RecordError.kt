/*
 * Parcelable, JSON-serializable error report joining envId, vid and user-agent strings with error
 * details and device Metadata built by default.
 */
package com.teldaro.internal.network.requests

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
internal data class RecordError(
    val envId: String,
    val vid: String,
    val userAgent: String,
    val err: RecordErrorDetails,
    val metadata: Metadata = Metadata()
) : Parcelable
