/*
 * Carries optional display texts and a link for a response. A generated Moshi adapter decodes it
 * from JSON, and it is passed between Android components as a Parcelable, so writeToParcel and
 * PropertiesCreator must keep the same field order.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Properties(
    val captionText: String? = null,
    val buttonText: String? = null,
    val openTextPlaceholder: String? = null,
    val body: String? = null,
    val buttonUrl: String? = null
) : Parcelable {
  override fun describeContents(): Int = 0

  /**
   * Writes the five strings in declaration order, nulls included, and createFromParcel reads them
   * back in exactly this order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(captionText)
    parcel.writeString(buttonText)
    parcel.writeString(openTextPlaceholder)
    parcel.writeString(body)
    parcel.writeString(buttonUrl)
  }

  companion object {
    @JvmField val CREATOR = PropertiesCreator()
  }
}

class PropertiesCreator : Parcelable.Creator<Properties> {
  override fun createFromParcel(parcel: Parcel) =
      Properties(
          captionText = parcel.readString(),
          buttonText = parcel.readString(),
          openTextPlaceholder = parcel.readString(),
          body = parcel.readString(),
          buttonUrl = parcel.readString())

  override fun newArray(size: Int): Array<Properties?> = arrayOfNulls(size)
}
