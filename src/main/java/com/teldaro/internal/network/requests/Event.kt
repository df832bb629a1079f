/*
 * Event is a JSON-serializable record that can also travel through an Android Parcel.
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.teldaro.internal.network.requests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock

@JsonClass(generateAdapter = true)
data class Event(
  val event: String,
  val delayed: Boolean = false,
  val timestamp: Long = Clock.now(),
  val metadata: Metadata = Metadata()
) : Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      writeString(event)
      // The Boolean is stored as an Int, 1 or 0, and any nonzero value reads back as true.
      writeInt(if (delayed) 1 else 0)
      writeLong(timestamp)
      writeParcelable(metadata, 0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Event> {
    override fun createFromParcel(parcel: Parcel): Event {
      // readString()!! throws if the event string read back is null.
      return parcel.run {
        Event(
          readString()!!,
          readInt() != 0,
          readLong(),
          readParcelable<Metadata>(Metadata::class.java.classLoader)!!
        )
      }
    }

    override fun newArray(size: Int): Array<Event?> {
      return arrayOfNulls(size)
    }
  }
}
