/*
 * Carries display settings and length limits, all optional, with generated Moshi JSON support and
 * a hand-written Parcelable form. Strings go into the parcel directly, and every other field is
 * preceded by an int flag so that null survives the round trip. createFromParcel must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Config(
  val border: String?,
  val theme: String?,
  val volume: Double?,
  val disabled: Disabled?,
  val maxAttrNameLength: Int?,
  val maxAttrValueLength: Int?,
  val maxEventLength: Int?,
  val maxEmailLength: Int?,
  val maxUserIdLength: Int?
) : Parcelable {

  //region Parcelable
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(border)
    dest.writeString(theme)

    // The value is written as flag 1 followed by the value, or as flag 0 alone: volume 0.5 writes
    // 1 then 0.5, while null writes only 0.
    if (volume != null) {
      dest.writeInt(1)
      dest.writeDouble(volume)
    } else {
      dest.writeInt(0)
    }

    if (disabled != null) {
      dest.writeInt(1)
      // The enum is written by its constant name and restored with Disabled.valueOf, which throws
      // on a name it does not know.
      dest.writeString(disabled.name)
    } else {
      dest.writeInt(0)
    }

    if (maxAttrNameLength != null) {
      dest.writeInt(1)
      dest.writeInt(maxAttrNameLength)
    } else {
      dest.writeInt(0)
    }

    if (maxAttrValueLength != null) {
      dest.writeInt(1)
      dest.writeInt(maxAttrValueLength)
    } else {
      dest.writeInt(0)
    }

    if (maxEventLength != null) {
      dest.writeInt(1)
      dest.writeInt(maxEventLength)
    } else {
      dest.writeInt(0)
    }

    if (maxEmailLength != null) {
      dest.writeInt(1)
      dest.writeInt(maxEmailLength)
    } else {
      dest.writeInt(0)
    }

    if (maxUserIdLength != null) {
      dest.writeInt(1)
      dest.writeInt(maxUserIdLength)
    } else {
      dest.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<Config> {
    /**
     * The constructor arguments follow the write order, and each flag is read just before its
     * value. Reordering either side shifts every later field.
     */
    override fun createFromParcel(source: Parcel) =
      Config(
        source.readString(),
        source.readString(),
        if (source.readInt() != 0) source.readDouble() else null,
        if (source.readInt() != 0) Disabled.valueOf(source.readString()!!) else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null,
        if (source.readInt() != 0) source.readInt() else null
      )

    override fun newArray(size: Int) = arrayOfNulls<Config>(size)
  }
  //endregion
}
