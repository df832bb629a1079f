/*
 * Parcelable, JSON-serializable error description with required message and stack text, and cause
 * and call-site strings that default to empty.
 */
package com.teldaro.internal.network.requests

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
internal data class RecordErrorDetails(
        val message: String,
        val stack: String,
        val cause: String = "",
        val callSite: String = ""
) : Parcelable
