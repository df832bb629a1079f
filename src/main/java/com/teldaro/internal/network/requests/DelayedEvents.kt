/*
 * A batch of events with a creation timestamp that defaults to Clock.now(). The batch can go to
 * JSON through a generated adapter or be parcelled on Android. The parcel holds the event count,
 * then each event, then the timestamp, and the Parcel constructor must read these back in that
 * same order.
 */
package com.teldaro.internal.network.requests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.teldaro.core.util.time.Clock

@JsonClass(generateAdapter = true)
internal data class DelayedEvents(
        val events: List<Event>,
        val timestamp: Long = Clock.now()) : Parcelable {

    constructor(parcel: Parcel) : this(
        arrayListOf<Event>().apply {
            // A count of 0 makes the range 1..0 empty, so an empty list comes back. Each event is
            // rebuilt through Event.CREATOR from the same parcel position.
            for (i in 1..parcel.readInt()) add(com.teldaro.internal.network.requests.Event.CREATOR.createFromParcel(parcel))
        },
        parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(events.size)
        events.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DelayedEvents> {

        override fun createFromParcel(parcel: Parcel): DelayedEvents {
            return DelayedEvents(parcel)
        }

        override fun newArray(size: Int): Array<DelayedEvents?> {
            return arrayOfNulls(size)
        }
    }
}
