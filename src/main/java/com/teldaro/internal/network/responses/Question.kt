/*
 * Holds one question decoded from JSON by a generated Moshi adapter and flattens it into a Parcel
 * that QuestionCreator reads back in the same order.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Question(val unit: Int?, val name: Int, val type: QuestionType, val props: Details) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A leading 1 or 0 flags whether unit is present, so a null unit survives the round trip.
    unit?.let {
      parcel.writeInt(1)
      parcel.writeInt(it)
    } ?: parcel.writeInt(0)
    parcel.writeInt(name)
    // Type travels as its enum name and is restored with valueOf.
    parcel.writeString(type.name)
    props.writeToParcel(parcel, 0)
  }

  companion object {
    @JvmField val CREATOR = QuestionCreator()
  }
}

internal class QuestionCreator : Parcelable.Creator<Question> {
  override fun createFromParcel(parcel: Parcel) =
      Question(
          if (parcel.readInt() != 0) parcel.readInt() else null,
          parcel.readInt(),
          QuestionType.valueOf(parcel.readString()!!),
          Details.CREATOR.createFromParcel(parcel))

  override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
}
