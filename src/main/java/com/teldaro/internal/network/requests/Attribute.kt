/*
 * Wraps one value of any type so that it can be turned into JSON by a generated Moshi adapter and
 * passed as an Android Parcelable.
 */
package com.teldaro.internal.network.requests

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Attribute(val value: Any) : Parcelable {

    /**
     * The !! throws if the parcel holds null, so value must be non-null and of a type that
     * Parcel.writeValue supports.
     */
    constructor(parcel: Parcel) : this(parcel.readValue(Any::class.java.classLoader)!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attribute> {

        override fun createFromParcel(parcel: Parcel): Attribute {
            return Attribute(parcel)
        }

        override fun newArray(size: Int): Array<Attribute?> {
            return arrayOfNulls(size)
        }
    }
}
