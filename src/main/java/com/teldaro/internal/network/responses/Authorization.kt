/*
 * Holds the authorization vid, token and uid for Moshi JSON mapping and for Parcel transfer, where
 * the three strings are written in field order.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Authorization(
  val vid: String,
  val token: String?,
  val uid: String?
) : Parcelable {

  //region Parcelable
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(vid)
    dest.writeString(token)
    dest.writeString(uid)
  }

  companion object CREATOR : Parcelable.Creator<Authorization> {
    /**
     * Reads the strings back in write order; a null first string fails at the vid assertion.
     */
    override fun createFromParcel(source: Parcel) =
      Authorization(source.readString()!!, source.readString(), source.readString())

    override fun newArray(size: Int) = arrayOfNulls<Authorization>(size)
  }
  //endregion
}
