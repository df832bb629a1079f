package com.teldaro.internal.network.responses

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Represents the content of a standard end of prompt card.
 */
@JsonClass(generateAdapter = true)
public data class EndCard(
    /**
     * The headline of the end card.
     */
    public val headline: String,

    /**
     * The subheader of the end card.
     */
    public val subheader: String? = null
) : Parcelable {
    /**
     * Nothing written holds file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * EndCardCreator reads these fields back in the same order, so both sides must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(headline)
            writeString(subheader)
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<EndCard> = EndCardCreator()
    }

    class EndCardCreator : Parcelable.Creator<EndCard> {
        override fun createFromParcel(parcel: Parcel): EndCard
                = EndCard(
                headline = parcel.readString()!!,
                subheader = parcel.readString()
        )

        override fun newArray(size: Int): Array<EndCard?>
                = arrayOfNulls(size)
    }
}
