/*
 * Parcelable, JSON-serializable page name plus screen pixel width, height and language code, the
 * last three defaulting to system display metrics and the default locale.
 */
package com.teldaro.internal.network.requests

import android.content.res.Resources
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize
import java.util.Locale

@Parcelize
@JsonClass(generateAdapter = true)
data class Metadata(
    val pagename: String? = null,
    val sw: Int? = Resources.getSystem()?.displayMetrics?.widthPixels,
    val sh: Int? = Resources.getSystem()?.displayMetrics?.heightPixels,
    val l: String? = Locale.getDefault().language
) : Parcelable
